package oracle.pg.rdbms.internal.onprem;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import oracle.pg.rdbms.exception.GraphClientException;
import oracle.pg.rdbms.internal.AbstractHttpClient;
import oracle.pg.rdbms.internal.UriUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.hc.client5.http.classic.HttpClient;
import org.apache.hc.client5.http.cookie.Cookie;
import org.apache.hc.client5.http.cookie.CookieStore;

/**
 * Represents a client that obtains and refreshes authentication tokens from the graph server.
 */
public class GraphServerClient extends AbstractHttpClient {

    /**
     * Name of the cookie that pins requests to one PGX instance; matched exactly, case-sensitive.
     */
    private static final String CLIENT_STICKY_COOKIE_IDENTIFIER = "PGX_INSTANCE_STICKY_COOKIE";

    public GraphServerClient(HttpClient httpClient) {
        super(httpClient);
    }

    /**
     * Authenticates with username/password and returns a token.
     *
     * @param endpoint URL of the PGX server
     * @param username username
     * @param password password
     * @return a new token
     */
    public TokenResponse createToken(String endpoint, String username, String password) throws IOException {
        Map<String, Object> request = new HashMap<>();
        request.put("username", username);
        request.put("password", password);
        return parseResponse(postJson(getTokenUrl(endpoint), request));
    }

    /**
     * Authenticates with a Kerberos ticket and returns a token.
     *
     * @param endpoint URL of the PGX server
     * @param kerberosTicketPath path to the Kerberos ticket to use for authentication
     *
     * @return a new token
     */
    public TokenResponse createToken(String endpoint, String kerberosTicketPath) throws IOException {
        // The whole ticket file is read into memory and sent Base64-encoded, since JSON cannot
        // carry raw bytes.
        byte[] bytes = Files.readAllBytes(Paths.get(kerberosTicketPath));
        String encodedTicket = Base64.getEncoder().encodeToString(bytes);
        Map<String, Object> request = Collections.singletonMap("kerberosTicket", encodedTicket);
        return parseResponse(postJson(getTokenUrl(endpoint), request));
    }

    /**
     * Refreshes a token.
     *
     * @return a new, fresh token
     */
    public TokenResponse refreshToken(String endpoint, String token) {
        Map<String, Object> request = Collections.singletonMap("token", token);
        // Refresh uses PUT on the same token URL where creation uses POST.
        return parseResponse(putJson(getTokenUrl(endpoint), request));
    }

    /**
     * Computes the token endpoint from the auth endpoint.
     */
    private static URI getTokenUrl(String endpoint) {
        try {
            URI base = new URI(endpoint);
            // The path is appended to the given endpoint, so a server under a context path keeps
            // that prefix.
            return UriUtils.appendPath(base, "auth/token");
        } catch (URISyntaxException e) {
            // A malformed endpoint is a caller error, reported unchecked rather than as an
            // IOException.
            throw new IllegalArgumentException("invalid URL given", e);
        }
    }

    /**
     * Retrieves the access token from the given response.
     *
     * @throws GraphClientException if response did not contain an access token
     */
    private static TokenResponse parseResponse(JsonResponse response) {
        // Only 201 counts as success; any other status, including 200, is treated as an error.
        if (response.getStatusCode() == 201) {
            String token = (String) response.getBody().get("access_token");
            // Rejects both a missing and an empty access_token.
            if (StringUtils.isEmpty(token)) {
                throw new GraphClientException("failed to obtain token", null);
            }
            return new TokenResponse(token, getStickyCookie(response));
        } else {
            // If the body has no error_message, the message becomes the text "null".
            throw new GraphClientException(String.valueOf(response.getBody().get("error_message")), null);
        }
    }
    
    /**
     * Retrieves the sticky cookie identifying the PGX instance from the given response.
     */
    private static Cookie getStickyCookie(JsonResponse response) {
        CookieStore cookies = response.getCookies();
        if (cookies != null) {
            // With several matching cookies, the first in store order wins; none yields null.
            return cookies.getCookies().stream().filter((c) -> c.getName().equals(CLIENT_STICKY_COOKIE_IDENTIFIER)).findFirst().orElse(null);
        } else {
            return null;
        }
    }
}
