/*
 * Stand-in for the graph engine client's realm client (the engine's client can't be used here):
 * hands out the current access token.
 */
package oracle.pgx.realm.client;

public interface RealmClient {
  String getToken();
}
