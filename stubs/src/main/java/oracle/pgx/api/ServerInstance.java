/*
 * Stand-in for the graph engine client's server instance (the engine's client can't be used
 * here): the base URL of a graph server and the token its requests would carry. It runs no graph
 * operations.
 */
package oracle.pgx.api;

import oracle.pgx.realm.client.RealmClient;

public class ServerInstance {
  private final String baseUrl;
  private final RealmClient realmClient;
  private String token;

  ServerInstance(String baseUrl, RealmClient realmClient) {
    this.baseUrl = baseUrl;
    this.realmClient = realmClient;
  }

  public String getBaseUrl() {
    return baseUrl;
  }

  /**
   * The token set last, or else the realm client's current one (which it refreshes when due).
   */
  public String getToken() {
    if (token == null && realmClient != null) {
      return realmClient.getToken();
    }
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }
}
