/*
 * Stand-in for the graph engine client's PGQL result set (the engine's client can't be used here):
 * its size and identifier. No engine in this project hands one out.
 */
package oracle.pgx.api;

public interface PgqlResultSet {
  long getNumResults();

  String getId();
}
