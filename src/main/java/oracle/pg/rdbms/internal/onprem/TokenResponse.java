/*
 * Immutable result of a token request: the access token plus an optional sticky cookie.
 */
package oracle.pg.rdbms.internal.onprem;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.apache.hc.client5.http.cookie.Cookie;

@Getter
@AllArgsConstructor
public class TokenResponse {
    private final String token;
    /**
     * Null when the response had no PGX_INSTANCE_STICKY_COOKIE cookie.
     */
    private final Cookie cookie;
}
