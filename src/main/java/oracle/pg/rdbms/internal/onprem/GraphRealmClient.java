/*
 * Renews tokens for AbstractRealmClient by asking a GraphServerClient to refresh the current token
 * against a fixed endpoint. It also holds the PGX instance sticky cookie given at construction.
 */
package oracle.pg.rdbms.internal.onprem;

import oracle.pg.rdbms.internal.AbstractRealmClient;

import org.apache.hc.client5.http.cookie.Cookie;

public class GraphRealmClient extends AbstractRealmClient {
    private final GraphServerClient client;
    private final String endpoint;
    private final Cookie clientStickyCookie;

    public GraphRealmClient(GraphServerClient client, String endpoint, String token, int refreshTimeBeforeTokenExpiry,
        Cookie clientStickyCookie) {
        super(token, refreshTimeBeforeTokenExpiry);
        this.client = client;
        this.endpoint = endpoint;
        this.clientStickyCookie = clientStickyCookie;
    }

    @Override
    protected String refreshToken(String token) {
        // Only the token string is kept, so a cookie in the refresh response is dropped and the
        // stored cookie stays unchanged.
        return client.refreshToken(endpoint, token).getToken();
    }
    
    public Cookie getPgxInstanceStickyCookie(){
        return clientStickyCookie;
    }
    
}
