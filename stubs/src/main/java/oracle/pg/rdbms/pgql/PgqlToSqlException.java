/*
 * Stand-in for the database PGQL engine's translation error (the engine can't be had here): a
 * query that parses but can't be turned into SQL on the graph, such as one naming an unknown
 * property.
 */
package oracle.pg.rdbms.pgql;

public class PgqlToSqlException extends RuntimeException {
  public PgqlToSqlException(String message) {
    super(message);
  }
}
