/*
 * Stand-in for the database PGQL engine's prepared statement (the engine can't be had here): a
 * statement parsed once, with values for its bind variables, numbered from 1.
 */
package oracle.pg.rdbms.pgql;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.Map;

import oracle.pgql.lang.PgqlException;

public class PgqlPreparedStatement extends PgqlStatement {
  private final String pgql;
  private final int timeout;
  private final int maxResults;
  private final String options;
  private final Map<Integer, Object> binds = new HashMap<>();

  PgqlPreparedStatement(PgqlConnection connection, String pgql, int timeout, int maxResults, String options)
      throws PgqlException {
    super(connection);
    parse(pgql);
    this.pgql = pgql;
    this.timeout = timeout;
    this.maxResults = maxResults;
    this.options = options;
  }

  public void setBoolean(int index, boolean value) {
    binds.put(index, value);
  }

  public void setInt(int index, int value) {
    binds.put(index, value);
  }

  public void setLong(int index, long value) {
    binds.put(index, value);
  }

  public void setFloat(int index, float value) {
    binds.put(index, value);
  }

  public void setDouble(int index, double value) {
    binds.put(index, value);
  }

  public void setString(int index, String value) {
    binds.put(index, value);
  }

  public void setTimestamp(int index, Timestamp value) {
    binds.put(index, value);
  }

  public void setDate(int index, LocalDate value) throws PgqlException {
    binds.put(index, value);
  }

  public void setTime(int index, LocalTime value) throws PgqlException {
    binds.put(index, value);
  }

  public PgqlResultSet executeQuery() throws PgqlException {
    return executeQuery(timeout, 0, 0, maxResults, options);
  }

  public PgqlResultSet executeQuery(int timeout, int parallel, int dynamicSampling, int maxResults, String options)
      throws PgqlException {
    return executeQuery(pgql, timeout, parallel, dynamicSampling, maxResults, options);
  }

  @Override
  public PgqlResultSet executeQuery(String query, int timeout, int parallel, int dynamicSampling, int maxResults,
      String options) throws PgqlException {
    if (!run(query, binds, timeout, maxResults, options)) {
      throw new PgqlException("not a SELECT query: " + query);
    }
    return getResultSet();
  }

  /** @return whether the statement was a SELECT query */
  public boolean execute() throws PgqlException {
    return run(pgql, binds, timeout, maxResults, options);
  }
}
