/*
 * Stand-in for the PGQL library's result set (the library itself can't be used here): a cursor
 * over rows, before the first row at the start.
 */
package oracle.pgql.lang;

public interface ResultSet extends ResultAccess, AutoCloseable {
  boolean next() throws PgqlException;

  void beforeFirst() throws PgqlException;

  /** Moves to the given row, 1 being the first and 0 before the first. */
  boolean absolute(int row) throws PgqlException;

  @Override
  void close() throws PgqlException;
}
