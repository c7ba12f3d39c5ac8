/*
 * Adapts a PGQL prepared statement to the JDBC PreparedStatement interface. The constructor
 * prepares the PGQL text on the connection's PgqlConnection with the hint values, the supported
 * setters forward parameter bindings to that prepared statement, and executeQuery or execute wrap
 * each PGQL result in a PgqlJdbcRdbmsResultSet. The statement holds at most one pending result
 * set, which each new execution and close() shut, and which getResultSet() hands over to the
 * caller. The statement counts as closed once close() nulls the prepared statement, and most
 * supported methods check that first. Most of the remaining JDBC methods throw
 * UnsupportedOperationException.
 */
package oracle.pg.rdbms.pgql.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.Calendar;

import oracle.pg.rdbms.pgql.PgqlConnection;
import oracle.pg.rdbms.pgql.PgqlPreparedStatement;
import oracle.pg.rdbms.pgql.PgqlResultSet;
import oracle.pg.rdbms.pgql.PgqlToSqlException;
import oracle.pgql.lang.PgqlException;

/**
 * Each instance binds one PGQL text to one connection; the hint values read in the constructor are
 * final, so they hold for every execution of this statement.
 */
public class PgqlJdbcRdbmsPreparedStatement implements PreparedStatement {

  /**
   * The JDBC wrapper connection, which is what getConnection() returns, as opposed to the
   * PgqlConnection below.
   */
  private PgqlJdbcRdbmsConnection conn;
  /**
   * Read only in the constructor to prepare the statement.
   */
  private PgqlConnection pgqlConn;
  /**
   * Set to null only by close(); isClosed() and checkClosed() treat null as closed, so every
   * forwarding call after close() fails before touching it.
   */
  private PgqlPreparedStatement preparedStatement;
  /**
   * The pending result set of the last execution, or null if none was produced, it was handed out
   * by getResultSet(), or the statement was closed.
   */
  private PgqlJdbcRdbmsResultSet currentResultSet;
  /**
   * Only executeQuery() passes this to the prepared statement; execute() runs without it. Per
   * setQueryTimeout, the unit is seconds.
   */
  private int queryTimeout = 60; // default timeout

  /**
   * parallelDop, dynamicSamplingLevel and options are passed both when preparing and in
   * executeQuery(), so every run uses the same hint values.
   */
  private final int parallelDop;
  private final int dynamicSamplingLevel;
  private final String options;
  /**
   * Passed only at prepare time; executeQuery() does not pass it again.
   */
  private final String matchOptions;

  /**
   * Used only for the prepare call; executions in executeQuery() take queryTimeout instead.
   */
  private static final int DEFAULT_TIMEOUT = 0;
  /**
   * Passed at prepare time and in executeQuery(), so no row limit can be set through this class.
   */
  private static final int DEFAULT_MAX_RESULTS = -1;

  /**
   * The PGQL is prepared right away with DEFAULT_TIMEOUT and DEFAULT_MAX_RESULTS, so parse and
   * translation errors surface from this constructor; executeQuery runs it with the query timeout.
   */
  public PgqlJdbcRdbmsPreparedStatement(PgqlJdbcRdbmsConnection conn, String pgql, PgqlJdbcHintClause hintClause)
      throws SQLException {
    // conn must be non-null and open enough to hand out its PgqlConnection and auto-commit flag;
    // either call failing aborts construction.
    this.conn = conn;
    this.pgqlConn = conn.getPgqlConnection();


    // extract options
    parallelDop = hintClause.getParallelDop();
    dynamicSamplingLevel = hintClause.getDynamicSamplingLevel();
    matchOptions = hintClause.getMatchOptions();
    // The auto-commit state is read once here, so the prefix chosen for options reflects
    // auto-commit at construction; changing it on the connection later does not alter this
    // statement's options.
    if (this.conn.getAutoCommit()) {
      options = PgqlJdbcHintClause.AUTO_COMMIT_OPTIONS_TRUE + hintClause.getOptions();
    } else {
      options = PgqlJdbcHintClause.AUTO_COMMIT_OPTIONS_FALSE + hintClause.getOptions();
    }

    // Failure to prepare propagates from here, so no instance exists with a null preparedStatement
    // unless close() has run.
    this.preparedStatement = pgqlConn.prepareStatement(pgql, DEFAULT_TIMEOUT, parallelDop, dynamicSamplingLevel,
        DEFAULT_MAX_RESULTS, matchOptions, options);
  }

  /**
   * Gives a SQLException instead of a NullPointerException on the cleared preparedStatement when a
   * caller uses the statement after close().
   */
  private void checkClosed() throws SQLException {
    if (isClosed()) {
      throw new SQLException("PreparedStatement is already closed");
    }
  }

  /**
   * Nulling the field after closing makes repeat calls no-ops, which close() and both execute
   * paths rely on since they call this unconditionally.
   */
  private void closeCurrentResultSet() throws SQLException {
    if (currentResultSet != null) {
      currentResultSet.close();
      currentResultSet = null;
    }
  }

  /**
   * Like the other supported primitive and String setters, this only checks the open state and
   * forwards the index and value unchanged.
   */
  @Override
  public void setBoolean(int parameterIndex, boolean x) throws SQLException {
    checkClosed();
    preparedStatement.setBoolean(parameterIndex, x);
  }

  @Override
  public void setInt(int parameterIndex, int x) throws SQLException {
    checkClosed();
    preparedStatement.setInt(parameterIndex, x);
  }

  @Override
  public void setLong(int parameterIndex, long x) throws SQLException {
    checkClosed();
    preparedStatement.setLong(parameterIndex, x);
  }

  @Override
  public void setFloat(int parameterIndex, float x) throws SQLException {
    checkClosed();
    preparedStatement.setFloat(parameterIndex, x);
  }

  @Override
  public void setDouble(int parameterIndex, double x) throws SQLException {
    checkClosed();
    preparedStatement.setDouble(parameterIndex, x);
  }

  @Override
  public void setString(int parameterIndex, String x) throws SQLException {
    checkClosed();
    preparedStatement.setString(parameterIndex, x);
  }

  /**
   * The java.sql.Date is converted with toLocalDate(), so only the calendar day is bound;
   * PgqlException from the binding is rethrown wrapped in SQLException.
   */
  @Override
  public void setDate(int parameterIndex, Date x) throws SQLException {
    checkClosed();
    try {
      preparedStatement.setDate(parameterIndex, x.toLocalDate());
    } catch (PgqlException e) {
      throw new SQLException(e);
    }
  }

  /**
   * Converted with toLocalTime(), so only the time of day is bound; binding errors come back as
   * SQLException.
   */
  @Override
  public void setTime(int parameterIndex, Time x) throws SQLException {
    checkClosed();
    try {
      preparedStatement.setTime(parameterIndex, x.toLocalTime());
    } catch (PgqlException e) {
      throw new SQLException(e);
    }
  }

  /**
   * Unlike setDate and setTime, the Timestamp is forwarded without conversion; setObject also
   * lands here for LocalDateTime values.
   */
  @Override
  public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
    checkClosed();
    preparedStatement.setTimestamp(parameterIndex, x);
  }

  /**
   * The previous pending result set is closed before running, so a result set from an earlier
   * execution that was not taken by getResultSet() becomes unusable once this is called.
   */
  @Override
  public ResultSet executeQuery() throws SQLException {
    checkClosed();
    try {
      closeCurrentResultSet();
      // Runs with the current queryTimeout and the constructor's hint values; both PGQL exception
      // types are wrapped in SQLException for JDBC callers.
      PgqlResultSet rs = preparedStatement.executeQuery(queryTimeout, parallelDop, dynamicSamplingLevel,
          DEFAULT_MAX_RESULTS, options);
      // The new result set is both returned and kept as pending, so getMetaData() and
      // getMoreResults() see it until getResultSet() takes it.
      currentResultSet = new PgqlJdbcRdbmsResultSet(rs);
      return currentResultSet;
    } catch (PgqlToSqlException | PgqlException e) {
      throw new SQLException(e);
    }
  }

  /**
   * Unlike executeQuery(), runs without passing queryTimeout or hint values again.
   */
  @Override
  public boolean execute() throws SQLException {
    checkClosed();
    try {
      // Closing first means that if execution then fails, the earlier pending result set is
      // already gone and currentResultSet stays null.
      closeCurrentResultSet();
      boolean wasSelectQuery = preparedStatement.execute();
      // For a non-select run nothing is stored, currentResultSet stays null, and the caller reads
      // the outcome via getUpdateCount().
      if (wasSelectQuery) {
        PgqlResultSet rs = preparedStatement.getResultSet();
        currentResultSet = new PgqlJdbcRdbmsResultSet(rs);
      }
      return wasSelectQuery;
    } catch (PgqlToSqlException | PgqlException e) {
      throw new SQLException(e);
    }
  }

  @Override
  public ResultSetMetaData getMetaData() throws SQLException {
    checkClosed();
    // Known only after an execution produced a result set that getResultSet() has not yet taken;
    // otherwise null.
    return currentResultSet == null ? null : currentResultSet.getMetaData();
  }

  /**
   * Works on an already closed statement: the null check skips the underlying close, and the
   * finally block still clears the field and the pending result set.
   */
  @Override
  public void close() throws SQLException {
    try {
      if (preparedStatement != null) {
        preparedStatement.close();
      }
    } catch (PgqlException e) {
      throw new SQLException(e);
    } finally {
      // In finally so the statement reads as closed even when the underlying close throws.
      preparedStatement = null;
      closeCurrentResultSet();
    }
  }

  /**
   * Hands ownership to the caller: clearing the field means a later execution or close() will not
   * close the returned result set, and a second call returns null.
   */
  @Override
  public ResultSet getResultSet() throws SQLException {
    checkClosed();
    PgqlJdbcRdbmsResultSet rs = currentResultSet;
    currentResultSet = null;
    return rs;
  }

  /**
   * The modify count comes back as a long; the (int) cast keeps its low 32 bits, so counts up to
   * Integer.MAX_VALUE pass unchanged.
   */
  @Override
  public int getUpdateCount() throws SQLException {
    checkClosed();
    return (int) preparedStatement.getModifyCount();
  }

  /**
   * Does not advance or close anything; true only while an execution's result set is still
   * pending, i.e. not yet taken by getResultSet().
   */
  @Override
  public boolean getMoreResults() throws SQLException {
    checkClosed();
    return currentResultSet != null;
  }

  /**
   * Reported regardless of state; setFetchDirection throws, so this value cannot change.
   */
  @Override
  public int getFetchDirection() throws SQLException {
    return ResultSet.FETCH_UNKNOWN;
  }

  @Override
  public int getFetchSize() throws SQLException {
    checkClosed();
    return preparedStatement.getFetchSize();
  }

  /**
   * A constant, not read from the wrapped result set.
   */
  @Override
  public int getResultSetType() throws SQLException {
    return ResultSet.TYPE_SCROLL_INSENSITIVE;
  }

  @Override
  public Connection getConnection() throws SQLException {
    return conn;
  }

  /**
   * Ignores current and answers like getMoreResults(), but without the closed check.
   */
  @Override
  public boolean getMoreResults(int current) throws SQLException {
    return currentResultSet != null;
  }

  @Override
  public boolean isClosed() throws SQLException {
    return preparedStatement == null;
  }

  @Override
  public boolean isCloseOnCompletion() throws SQLException {
    return false;
  }

  /**
   * Dispatches on the exact runtime class name, so only LocalDateTime is accepted; a null x fails
   * at getClass() with NullPointerException before the switch.
   */
  @Override
  public void setObject(int parameterIndex, Object x) throws SQLException {

    switch (x.getClass().getName()) {
    case "java.time.LocalDateTime":
      // Timestamp.valueOf reads the LocalDateTime field by field in the JVM's default time zone,
      // then binding goes through setTimestamp, which does the closed check.
      setTimestamp(parameterIndex, Timestamp.valueOf((LocalDateTime) x));
      return;
    default:
      throw new UnsupportedOperationException("void setObject(int parameterIndex, Object x) not yet supported");
    }

  }

  /**
   * Forwarded to the prepared statement, which getFetchSize() also reads from, so the two agree.
   */
  @Override
  public void setFetchSize(int rows) throws SQLException {
    checkClosed();
    preparedStatement.setFetchSize(rows);
  }

  @Override
  public int getQueryTimeout() throws SQLException {
    return queryTimeout;
  }

  /**
   * Negative values are ignored and the previous timeout kept: setQueryTimeout(-1) leaves the
   * default 60 in place, while 0 is stored as given.
   */
  @Override
  public void setQueryTimeout(int seconds) throws SQLException {
    if (seconds >= 0) {
      queryTimeout = seconds;
    }
  }

  /**
   * This and the other methods that take a statement text throw UnsupportedOperationException, an
   * unchecked exception, so callers catching only SQLException will not intercept it.
   */
  @Override
  public ResultSet executeQuery(String sql) throws SQLException {
    throw new UnsupportedOperationException("ResultSet executeQuery(String sql) not yet supported");
  }


  @Override
  public boolean execute(String sql) throws SQLException {
    throw new UnsupportedOperationException("boolean executeQuery(String sql) not yet supported");
  }

  /**
   * A modification run through execute() reports its count via getUpdateCount() instead.
   */
  @Override
  public int executeUpdate() throws SQLException {
    throw new UnsupportedOperationException("int executeUpdate() not yet supported");
  }

  /**
   * Values bind only through setBoolean, setInt, setLong, setFloat, setDouble, setString, setDate,
   * setTime, setTimestamp and setObject with a LocalDateTime; this and every other setter throws.
   */
  @Override
  public void setNull(int parameterIndex, int sqlType) throws SQLException {
    throw new UnsupportedOperationException("void setNull(int parameterIndex, int sqlType) not yet supported");
  }

  @Override
  public void setByte(int parameterIndex, byte x) throws SQLException {
    throw new UnsupportedOperationException("void setByte(int parameterIndex, byte x) not yet supported");
  }

  @Override
  public void setShort(int parameterIndex, short x) throws SQLException {
    throw new UnsupportedOperationException("void setShort(int parameterIndex, short x) not yet supported");
  }

  @Override
  public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
    throw new UnsupportedOperationException(
        "void setBigDecimal(int parameterIndex, BigDecimal x) not yet supported");
  }

  @Override
  public void setBytes(int parameterIndex, byte[] x) throws SQLException {
    throw new UnsupportedOperationException("void setBytes(int parameterIndex, byte[] x) not yet supported");
  }

  @Override
  public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
    throw new UnsupportedOperationException(
        "void setAsciiStream(int parameterIndex, InputStream x, int length) not yet supported");
  }

  @Override
  public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
    throw new UnsupportedOperationException(
        "void setUnicodeStream(int parameterIndex, InputStream x, int length) not yet supported");
  }

  @Override
  public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
    throw new UnsupportedOperationException(
        "void setBinaryStream(int parameterIndex, InputStream x, int length) not yet supported");
  }

  /**
   * Throws, so a reused statement cannot reset its bindings through this call.
   */
  @Override
  public void clearParameters() throws SQLException {
    throw new UnsupportedOperationException("void clearParameters() not yet supported");
  }

  @Override
  public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
    throw new UnsupportedOperationException(
        "void setObject(int parameterIndex, Object x, int targetSqlType) not yet supported");
  }

  /**
   * No batching: addBatch, clearBatch and executeBatch all throw, so each execution runs on its
   * own.
   */
  @Override
  public void addBatch() throws SQLException {
    throw new UnsupportedOperationException("void addBatch() not yet supported");

  }

  @Override
  public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
    throw new UnsupportedOperationException(
        "void setCharacterStream(int parameterIndex, Reader reader, int length) not yet supported");
  }

  @Override
  public void setRef(int parameterIndex, Ref x) throws SQLException {
    throw new UnsupportedOperationException("void setRef(int parameterIndex, Ref x) not yet supported");
  }

  @Override
  public void setBlob(int parameterIndex, Blob x) throws SQLException {
    throw new UnsupportedOperationException("void setBlob(int parameterIndex, Blob x) not yet supported");
  }

  @Override
  public void setClob(int parameterIndex, Clob x) throws SQLException {
    throw new UnsupportedOperationException("void setClob(int parameterIndex, Clob x) not yet supported");
  }

  @Override
  public void setArray(int parameterIndex, Array x) throws SQLException {
    throw new UnsupportedOperationException("void setArray(int parameterIndex, Array x) not yet supported");
  }

  /**
   * The Calendar-taking forms throw; only the plain setDate, setTime and setTimestamp bind these
   * types.
   */
  @Override
  public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
    throw new UnsupportedOperationException(
        "void setDate(int parameterIndex, Date x, Calendar cal) not yet supported");
  }

  @Override
  public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
    throw new UnsupportedOperationException(
        "void setTime(int parameterIndex, Time x, Calendar cal) not yet supported");
  }

  @Override
  public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
    throw new UnsupportedOperationException(
        "void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) not yet supported");
  }

  @Override
  public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
    throw new UnsupportedOperationException(
        "void setNull(int parameterIndex, int sqlType, String typeName) not yet supported");
  }

  @Override
  public void setURL(int parameterIndex, URL x) throws SQLException {
    throw new UnsupportedOperationException("void setURL(int parameterIndex, URL x)  not yet supported");
  }

  @Override
  public ParameterMetaData getParameterMetaData() throws SQLException {
    throw new UnsupportedOperationException("ParameterMetaData getParameterMetaData() not yet supported");
  }

  @Override
  public void setRowId(int parameterIndex, RowId x) throws SQLException {
    throw new UnsupportedOperationException("void setRowId(int parameterIndex, RowId x) not yet supported");
  }

  @Override
  public void setNString(int parameterIndex, String value) throws SQLException {
    throw new UnsupportedOperationException(
        "void setNString(int parameterIndex, String value) not yet supported");
  }

  @Override
  public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException {
    throw new UnsupportedOperationException(
        "void setNCharacterStream(int parameterIndex, Reader value, long length) not yet supported");
  }

  @Override
  public void setNClob(int parameterIndex, NClob value) throws SQLException {
    throw new UnsupportedOperationException(
        "void setNClob(int parameterIndex, NClob value) not yet supported");
  }

  @Override
  public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
    throw new UnsupportedOperationException(
        "void setClob(int parameterIndex, Reader reader, long length) not yet supported");
  }

  @Override
  public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException {
    throw new UnsupportedOperationException(
        "void setBlob(int parameterIndex, InputStream inputStream, long length) not yet supported");
  }

  @Override
  public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
    throw new UnsupportedOperationException(
        "void setNClob(int parameterIndex, Reader reader, long length)  not yet supported");
  }

  @Override
  public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {
    throw new UnsupportedOperationException(
        "void setSQLXML(int parameterIndex, SQLXML xmlObject) not yet supported");
  }

  @Override
  public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength)
      throws SQLException {
    throw new UnsupportedOperationException(
        "void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) not yet supported");
  }

  @Override
  public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
    throw new UnsupportedOperationException(
        "void setAsciiStream(int parameterIndex, InputStream x, long length) not yet supported");
  }

  @Override
  public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
    throw new UnsupportedOperationException(
        "void setBinaryStream(int parameterIndex, InputStream x, long length) not yet supported");
  }

  @Override
  public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
    throw new UnsupportedOperationException(
        "void setCharacterStream(int parameterIndex, Reader reader, long length) not yet supported");
  }

  @Override
  public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
    throw new UnsupportedOperationException(
        "void setAsciiStream(int parameterIndex, InputStream x) not yet supported");
  }

  @Override
  public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
    throw new UnsupportedOperationException(
        "void setBinaryStream(int parameterIndex, InputStream x) not yet supported");
  }

  @Override
  public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
    throw new UnsupportedOperationException(
        "void setCharacterStream(int parameterIndex, Reader reader) not yet supported");
  }

  @Override
  public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException {
    throw new UnsupportedOperationException(
        "void setNCharacterStream(int parameterIndex, Reader value) not yet supported");
  }

  @Override
  public void setClob(int parameterIndex, Reader reader) throws SQLException {
    throw new UnsupportedOperationException("void setClob(int parameterIndex, Reader reader)  not yet supported");
  }

  @Override
  public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException {
    throw new UnsupportedOperationException(
        "void setBlob(int parameterIndex, InputStream inputStream) not yet supported");
  }

  @Override
  public void setNClob(int parameterIndex, Reader reader) throws SQLException {
    throw new UnsupportedOperationException("void setNClob(int parameterIndex, Reader reader) not yet supported");
  }

  @Override
  public int executeUpdate(String sql) throws SQLException {
    throw new UnsupportedOperationException("int executeUpdate(String sql) not yet supported");
  }

  /**
   * Field size limits cannot be read or set on this statement.
   */
  @Override
  public int getMaxFieldSize() throws SQLException {
    throw new UnsupportedOperationException("int getMaxFieldSize() not yet supported");
  }

  @Override
  public void setMaxFieldSize(int max) throws SQLException {
    throw new UnsupportedOperationException("void setMaxFieldSize(int max) not yet supported");
  }

  /**
   * Row limits cannot be read or set here; executeQuery() always passes DEFAULT_MAX_RESULTS.
   */
  @Override
  public int getMaxRows() throws SQLException {
    throw new UnsupportedOperationException("int getMaxRows() not yet supported");
  }

  @Override
  public void setMaxRows(int max) throws SQLException {
    throw new UnsupportedOperationException("void setMaxRows(int max) not yet supported");
  }

  @Override
  public void setEscapeProcessing(boolean enable) throws SQLException {
    throw new UnsupportedOperationException("void setEscapeProcessing(boolean enable) not yet supported");
  }

  /**
   * A running executeQuery() cannot be cancelled through this statement; queryTimeout is the only
   * bound it passes.
   */
  @Override
  public void cancel() throws SQLException {
    throw new UnsupportedOperationException("void cancel() not yet supported");
  }

  /**
   * Generic tools that read warnings after an execution get an unchecked exception here rather
   * than null.
   */
  @Override
  public SQLWarning getWarnings() throws SQLException {
    throw new UnsupportedOperationException("SQLWarning getWarnings() not yet supported");
  }

  @Override
  public void clearWarnings() throws SQLException {
    throw new UnsupportedOperationException("void clearWarnings() not yet supported");
  }

  @Override
  public void setCursorName(String name) throws SQLException {
    throw new UnsupportedOperationException("void setCursorName(String name) not yet supported");
  }

  /**
   * Only the constant from getFetchDirection() is ever reported.
   */
  @Override
  public void setFetchDirection(int direction) throws SQLException {
    throw new UnsupportedOperationException("void setFetchDirection(int direction) not yet supported");
  }

  /**
   * getResultSetType() answers, but concurrency cannot be queried.
   */
  @Override
  public int getResultSetConcurrency() throws SQLException {
    throw new UnsupportedOperationException("int getResultSetConcurrency() not yet supported");
  }

  @Override
  public void addBatch(String sql) throws SQLException {
    throw new UnsupportedOperationException("void addBatch(String sql) not yet supported");
  }

  @Override
  public void clearBatch() throws SQLException {
    throw new UnsupportedOperationException("void clearBatch() not yet supported");
  }

  @Override
  public int[] executeBatch() throws SQLException {
    throw new UnsupportedOperationException("int[] executeBatch() not yet supported");
  }

  /**
   * Generated keys are not available; execute() reports only whether a result set was produced.
   */
  @Override
  public ResultSet getGeneratedKeys() throws SQLException {
    throw new UnsupportedOperationException("ResultSet getGeneratedKeys() not yet supported");
  }

  @Override
  public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
    throw new UnsupportedOperationException(
        "int executeUpdate(String sql, int autoGeneratedKeys) not yet supported");
  }

  @Override
  public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
    throw new UnsupportedOperationException(
        "int executeUpdate(String sql, int[] columnIndexes) not yet supported");
  }

  @Override
  public int executeUpdate(String sql, String[] columnNames) throws SQLException {
    throw new UnsupportedOperationException(
        "int executeUpdate(String sql, String[] columnNames) not yet supported");
  }

  @Override
  public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
    throw new UnsupportedOperationException(
        "boolean execute(String sql, int autoGeneratedKeys) not yet supported");
  }

  @Override
  public boolean execute(String sql, int[] columnIndexes) throws SQLException {
    throw new UnsupportedOperationException(
        "boolean execute(String sql, int[] columnIndexes) not yet supported");
  }

  @Override
  public boolean execute(String sql, String[] columnNames) throws SQLException {
    throw new UnsupportedOperationException(
        "boolean execute(String sql, String[] columnNames) not yet supported");
  }

  /**
   * Holdability is not reported; isCloseOnCompletion() still answers false.
   */
  @Override
  public int getResultSetHoldability() throws SQLException {
    throw new UnsupportedOperationException("int getResultSetHoldability() not yet supported");
  }

  /**
   * Pooling cannot be set or queried; both setPoolable and isPoolable throw.
   */
  @Override
  public void setPoolable(boolean poolable) throws SQLException {
    throw new UnsupportedOperationException("void setPoolable(boolean poolable) not yet supported");
  }

  @Override
  public boolean isPoolable() throws SQLException {
    throw new UnsupportedOperationException("boolean isPoolable() not yet supported");
  }

  /**
   * Throws; isCloseOnCompletion() always reports false.
   */
  @Override
  public void closeOnCompletion() throws SQLException {
    throw new UnsupportedOperationException("void closeOnCompletion() not yet supported");
  }

  /**
   * unwrap and isWrapperFor both throw, so the wrapped PgqlPreparedStatement is reachable only
   * inside this class.
   */
  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    throw new UnsupportedOperationException("<T> T unwrap(Class<T> iface) not yet supported");
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    throw new UnsupportedOperationException("boolean isWrapperFor(Class<?> iface) not yet supported");
  }


}
