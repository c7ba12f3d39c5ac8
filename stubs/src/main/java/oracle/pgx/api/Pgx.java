/*
 * Stand-in for the graph engine client's entry point (the engine's client can't be used here):
 * hands out server instances that know their base URL and token source.
 */
package oracle.pgx.api;

import oracle.pgx.config.ClientConfig;
import oracle.pgx.realm.client.RealmClient;

public final class Pgx {
  public static final String EMBEDDED_URL = "embedded:";

  private Pgx() {
  }

  public static ServerInstance getInstance(String baseUrl) {
    return new ServerInstance(baseUrl, null);
  }

  public static ServerInstance getInstance(String baseUrl, RealmClient realmClient) {
    return new ServerInstance(baseUrl, realmClient);
  }

  public static ServerInstance getInstance(ClientConfig config, RealmClient realmClient) {
    return new ServerInstance(config.getBaseUrl(), realmClient);
  }
}
