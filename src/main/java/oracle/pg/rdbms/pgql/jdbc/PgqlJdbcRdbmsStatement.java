/*
 * Adapts a PGQL statement to the JDBC Statement interface. The constructor obtains a PgqlStatement
 * from the connection's PgqlConnection. executeQuery and execute each parse a hint clause from the
 * query text, prefix an auto-commit option string chosen from the connection's current auto-commit
 * flag, close any earlier result set, run the query, and wrap the PGQL result in a
 * PgqlJdbcRdbmsResultSet. A null statement field marks the statement as closed, and PGQL
 * exceptions are rethrown as SQLException. Most remaining JDBC methods throw
 * UnsupportedOperationException.
 */
package oracle.pg.rdbms.pgql.jdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

import oracle.pg.rdbms.pgql.PgqlConnection;
import oracle.pg.rdbms.pgql.PgqlResultSet;
import oracle.pg.rdbms.pgql.PgqlStatement;
import oracle.pg.rdbms.pgql.PgqlToSqlException;
import oracle.pgql.lang.PgqlException;

/**
 * At most one result set is held at a time in currentResultSet, and the statement field doubles as
 * the open/closed flag.
 */
public class PgqlJdbcRdbmsStatement implements Statement {

  /**
   * Passed unchanged as the max-results argument of every executeQuery call; setMaxRows and
   * getMaxRows throw, so nothing here alters it.
   */
  private static final int DEFAULT_MAX_RESULTS = -1;

  private PgqlConnection pgqlConn;
  private PgqlJdbcRdbmsConnection conn;
  private PgqlJdbcRdbmsResultSet currentResultSet;
  private PgqlStatement statement;
  /**
   * In seconds, starting at 60; only executeQuery passes it on, execute does not.
   */
  private int queryTimeout = 60;

  /**
   * The PgqlStatement is created eagerly here, and conn is dereferenced at once, so a null
   * connection fails with NullPointerException.
   */
  public PgqlJdbcRdbmsStatement(PgqlJdbcRdbmsConnection conn) {
    this.conn = conn;
    this.pgqlConn = conn.getPgqlConnection();
    this.statement = pgqlConn.createStatement();
  }

  /**
   * Used by the fetch-size methods before they touch the statement field, which is null once
   * closed.
   */
  private void checkClosed() throws SQLException {
    if (isClosed()) {
      throw new SQLException("Statement is already closed");
    }
  }

  /**
   * Clearing the field after closing keeps a later getResultSet from returning an already closed
   * result set; with no current result set this does nothing.
   */
  private void closeCurrentResultSet() throws SQLException {
    if (currentResultSet != null) {
      currentResultSet.close();
      currentResultSet = null;
    }
  }

  @Override
  public void close() throws SQLException {
    try {
      if (statement != null) {
        statement.close();
      }
    } catch (PgqlException e) {
      throw new SQLException(e);
    } finally {
      statement = null;
      closeCurrentResultSet();
    }
  }

  @Override
  public ResultSet executeQuery(String pgql) throws SQLException {
    try {
      // Hints come from the query text itself and supply the parallel degree, dynamic sampling
      // level and extra options used below.
      PgqlJdbcHintClause hint = PgqlJdbcHintClause.parse(pgql);

      String options;
      // The auto-commit flag is read on every call, so toggling it between queries changes the
      // options; with auto-commit on, the options become AUTO_COMMIT_OPTIONS_TRUE followed by the
      // hint's own options.
      if (conn.getAutoCommit()) {
        options = PgqlJdbcHintClause.AUTO_COMMIT_OPTIONS_TRUE + hint.getOptions();
      } else {
        options = PgqlJdbcHintClause.AUTO_COMMIT_OPTIONS_FALSE + hint.getOptions();
      }

      // Closing here, before execution, means a result set returned by an earlier query on this
      // statement is closed even if the new query then fails.
      closeCurrentResultSet();

      // Unlike execute, this call passes the query timeout and max-results value but no match
      // options.
      PgqlResultSet rs = statement.executeQuery(pgql, queryTimeout, hint.getParallelDop(),
          hint.getDynamicSamplingLevel(), DEFAULT_MAX_RESULTS, options);
      // The wrapper stays referenced in currentResultSet, so close() will close it unless
      // getResultSet hands it off first.
      currentResultSet = new PgqlJdbcRdbmsResultSet(rs);

      return currentResultSet;
    } catch (PgqlToSqlException | PgqlException e) {
      throw new SQLException(e);
    }
  }

  @Override
  public boolean execute(String pgql) throws SQLException {
    try {
      PgqlJdbcHintClause hint = PgqlJdbcHintClause.parse(pgql);

      String options;
      if (conn.getAutoCommit()) {
        options = PgqlJdbcHintClause.AUTO_COMMIT_OPTIONS_TRUE + hint.getOptions();
      } else {
        options = PgqlJdbcHintClause.AUTO_COMMIT_OPTIONS_FALSE + hint.getOptions();
      }

      // Same reason as in executeQuery: the previous result set must not stay open once a new
      // query starts.
      closeCurrentResultSet();

      // This call passes match options but no query timeout, so setQueryTimeout has no effect on
      // execute.
      boolean wasSelectQuery = statement.execute(pgql, hint.getParallelDop(),
          hint.getDynamicSamplingLevel(), hint.getMatchOptions(), options);
      // For a non-select query currentResultSet remains null from the close above, so getResultSet
      // returns null.
      if (wasSelectQuery) {
        PgqlResultSet rs = statement.getResultSet();
        currentResultSet = new PgqlJdbcRdbmsResultSet(rs);
      }

      return wasSelectQuery;
    } catch (PgqlToSqlException | PgqlException e) {
      throw new SQLException(e);
    }
  }

  @Override
  public ResultSet getResultSet() throws SQLException {
    // Returns the current result set and clears it, handing ownership to the caller: after
    // execute, a first call yields the result set and a second yields null, and closing the
    // statement no longer closes the handed-off set.
    ResultSet rs = currentResultSet;
    currentResultSet = null;
    return rs;
  }

  @Override
  public int getFetchDirection() throws SQLException {
    // Fixed values reported regardless of the wrapped PGQL result set.
    return ResultSet.FETCH_UNKNOWN;
  }

  @Override
  public int getResultSetType() throws SQLException {
    return ResultSet.TYPE_SCROLL_INSENSITIVE;
  }

  @Override
  public boolean isClosed() throws SQLException {
    // Closed state is derived from the statement field, which only close() sets to null.
    return statement == null;
  }

  @Override
  public Connection getConnection() throws SQLException {
    // Returns the JDBC connection wrapper, not the underlying PgqlConnection.
    return conn;
  }

  @Override
  public void setFetchSize(int rows) throws SQLException {
    checkClosed();
    // Fetch size is stored in and read back from the PgqlStatement, not in this wrapper.
    this.statement.setFetchSize(rows);
  }

  @Override
  public int getFetchSize() throws SQLException {
    checkClosed();
    return this.statement.getFetchSize();
  }

  @Override
  public int getQueryTimeout() throws SQLException {
    return queryTimeout;
  }

  @Override
  public void setQueryTimeout(int seconds) throws SQLException {
    // A negative value is silently ignored and the previous timeout kept; zero is accepted and
    // passed to the next executeQuery.
    if (seconds >= 0) {
      queryTimeout = seconds;
    }
  }

  /**
   * This and the other unsupported operations throw the unchecked UnsupportedOperationException
   * rather than SQLException, so callers catching only SQLException will not see it.
   */
  @Override
  public int executeUpdate(String sql) throws SQLException {
    throw new UnsupportedOperationException("int executeUpdate(String sql) not yet supported.");
  }

  @Override
  public int getMaxFieldSize() throws SQLException {
    throw new UnsupportedOperationException("int getMaxFieldSize() not yet supported.");
  }

  @Override
  public void setMaxFieldSize(int max) throws SQLException {
    throw new UnsupportedOperationException("void setMaxFieldSize(int max) not yet supported.");
  }

  @Override
  public int getMaxRows() throws SQLException {
    throw new UnsupportedOperationException("int getMaxRows() not yet supported.");
  }

  @Override
  public void setMaxRows(int max) throws SQLException {
    throw new UnsupportedOperationException("void setMaxRows(int max) not yet supported.");
  }

  @Override
  public void setEscapeProcessing(boolean enable) throws SQLException {
    throw new UnsupportedOperationException(
        "void setEscapeProcessing(boolean enable) not yet supported.");
  }

  @Override
  public void cancel() throws SQLException {
    throw new UnsupportedOperationException("void cancel() not yet supported.");
  }

  @Override
  public SQLWarning getWarnings() throws SQLException {
    throw new UnsupportedOperationException("SQLWarning getWarnings() not yet supported.");
  }

  @Override
  public void clearWarnings() throws SQLException {
    throw new UnsupportedOperationException("void clearWarnings() not yet supported.");
  }

  @Override
  public void setCursorName(String name) throws SQLException {
    throw new UnsupportedOperationException("void setCursorName(String name) not yet supported.");
  }

  @Override
  public int getUpdateCount() throws SQLException {
    throw new UnsupportedOperationException("int getUpdateCount() not yet supported.");
  }

  @Override
  public boolean getMoreResults() throws SQLException {
    throw new UnsupportedOperationException("boolean getMoreResults() not yet supported.");
  }

  @Override
  public void setFetchDirection(int direction) throws SQLException {
    throw new UnsupportedOperationException(
        "void setFetchDirection(int direction) not yet supported.");
  }

  @Override
  public int getResultSetConcurrency() throws SQLException {
    throw new UnsupportedOperationException("int getResultSetConcurrency() not yet supported.");
  }

  @Override
  public void addBatch(String sql) throws SQLException {
    throw new UnsupportedOperationException("void addBatch(String sql) not yet supported.");
  }

  @Override
  public void clearBatch() throws SQLException {
    throw new UnsupportedOperationException("void clearBatch() not yet supported.");
  }

  @Override
  public int[] executeBatch() throws SQLException {
    throw new UnsupportedOperationException("int[] executeBatch() not yet supported.");
  }

  @Override
  public boolean getMoreResults(int current) throws SQLException {
    throw new UnsupportedOperationException(
        "boolean getMoreResults(int current) not yet supported.");
  }

  @Override
  public ResultSet getGeneratedKeys() throws SQLException {
    throw new UnsupportedOperationException("ResultSet getGeneratedKeys() not yet supported.");
  }

  @Override
  public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
    throw new UnsupportedOperationException(
        "int executeUpdate(String sql, int autoGeneratedKeys) not yet supported.");
  }

  @Override
  public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
    throw new UnsupportedOperationException(
        "int executeUpdate(String sql, int[] columnIndexes) not yet supported.");
  }

  @Override
  public int executeUpdate(String sql, String[] columnNames) throws SQLException {
    throw new UnsupportedOperationException(
        "int executeUpdate(String sql, String[] columnNames) not yet supported.");
  }

  @Override
  public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
    throw new UnsupportedOperationException(
        "boolean execute(String sql, int autoGeneratedKeys) not yet supported.");
  }

  @Override
  public boolean execute(String sql, int[] columnIndexes) throws SQLException {
    throw new UnsupportedOperationException(
        "boolean execute(String sql, int[] columnIndexes) not yet supported.");
  }

  @Override
  public boolean execute(String sql, String[] columnNames) throws SQLException {
    throw new UnsupportedOperationException(
        "boolean execute(String sql, String[] columnNames) not yet supported.");
  }

  @Override
  public int getResultSetHoldability() throws SQLException {
    throw new UnsupportedOperationException("int getResultSetHoldability() not yet supported.");
  }

  @Override
  public void setPoolable(boolean poolable) throws SQLException {
    throw new UnsupportedOperationException("void setPoolable(boolean poolable) not yet supported.");
  }

  @Override
  public boolean isPoolable() throws SQLException {
    throw new UnsupportedOperationException("boolean isPoolable() not yet supported.");
  }

  @Override
  public void closeOnCompletion() throws SQLException {
    throw new UnsupportedOperationException("void closeOnCompletion() not yet supported.");
  }

  @Override
  public boolean isCloseOnCompletion() throws SQLException {
    throw new UnsupportedOperationException("boolean isCloseOnCompletion() not yet supported.");
  }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    throw new UnsupportedOperationException("<T> T unwrap(Class<T> iface) not yet supported.");
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    // Unlike the others, this message does not name the method.
    throw new UnsupportedOperationException("not yet supported.");
  }

}
