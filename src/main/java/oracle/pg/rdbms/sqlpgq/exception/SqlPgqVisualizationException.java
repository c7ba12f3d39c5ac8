package oracle.pg.rdbms.sqlpgq.exception;

/**
 * A SQL/PGQ query could not be run or its result could not be turned into a graph and a table.
 * Unchecked, so that it passes through the driver's execute, which declares no exceptions.
 */
public class SqlPgqVisualizationException extends RuntimeException {
  public SqlPgqVisualizationException(Throwable cause) {
    // The message is the cause's own, so callers see the underlying error text unchanged.
    super(cause.getMessage(), cause);
  }
}
