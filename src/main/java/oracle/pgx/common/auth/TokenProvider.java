package oracle.pgx.common.auth;

/**
 * Supplies an auth token; each call returns the token current at that time.
 */
public interface TokenProvider {

  /**
   * @return the current auth token
   */
  String getToken();
}
