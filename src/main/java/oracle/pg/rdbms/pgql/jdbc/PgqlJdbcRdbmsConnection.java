/*
 * Adapts an Oracle JDBC connection to java.sql.Connection so that prepared queries go to PGQL
 * statement classes instead of straight to the database. The constructor turns the Oracle
 * connection's auto-commit off and derives a PgqlConnection from it; getters expose both.
 * prepareStatement reads the query's hint block, hands IS_SQL(T) queries to Oracle unchanged and
 * builds a PgqlJdbcRdbmsPreparedStatement otherwise. Most other methods check that the wrapper is
 * open and forward to the Oracle connection, while several overloads with result set or key
 * arguments throw UnsupportedOperationException.
 */
package oracle.pg.rdbms.pgql.jdbc;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

import oracle.jdbc.OracleConnection;
import oracle.pg.rdbms.pgql.PgqlConnection;

public class PgqlJdbcRdbmsConnection implements Connection
{
  /**
   * Set once in the constructor and never reassigned in this class; isClosed and the client info
   * setters still treat null as a possible value.
   */
  private OracleConnection oraConn;
  private PgqlConnection pgqlConn;
  /**
   * Only recorded by setAutoCommit and returned by getAutoCommit. It starts false, matching the
   * setting forced on oraConn, and is never passed on to it.
   */
  private boolean isAutoCommit = false;

  /**
   * Rejects null before touching the connection. A failure to switch auto-commit off is ignored,
   * so construction continues in whatever mode the Oracle connection already had.
   */
  public PgqlJdbcRdbmsConnection(OracleConnection oraConn)
  {
    if (oraConn == null) {
      throw new IllegalArgumentException("OracleConnection oraConn must not be null");
    }

    try {
      oraConn.setAutoCommit(false);
    } catch (SQLException e) {
    }

    this.oraConn = oraConn;
    this.pgqlConn = PgqlConnection.getConnection(oraConn);
  }

  /**
   * Shared guard run before delegation, so a closed wrapper fails with this message instead of an
   * error from the Oracle driver.
   */
  private void checkClosed() throws SQLException
  {
    if (isClosed())
      throw new SQLException("connection is already closed");
  }

  public OracleConnection getOraConnection()
  {
    return oraConn;
  }

  public PgqlConnection getPgqlConnection()
  {
    return pgqlConn;
  }

  @Override
  public Statement createStatement() throws SQLException
  {
    checkClosed();
    // Each call builds a new statement that holds a reference back to this wrapper.
    return new PgqlJdbcRdbmsStatement(this);
  }

  @Override
  public PreparedStatement prepareStatement(String pgql) throws SQLException
  {
    checkClosed();

    PgqlJdbcHintClause hintClause = PgqlJdbcHintClause.parse(pgql);

    if (hintClause.getIsSql()) {
      return oraConn.prepareStatement(pgql);
    }

    return new PgqlJdbcRdbmsPreparedStatement(this, pgql, hintClause);
  }

  @Override
  public CallableStatement prepareCall(String sql) throws SQLException
  {
    checkClosed();
    return oraConn.prepareCall(sql);
  }

  @Override
  public String nativeSQL(String sql) throws SQLException
  {
    checkClosed();
    return oraConn.nativeSQL(sql);
  }

  @Override
  public void setAutoCommit(boolean autoCommit) throws SQLException
  {
    checkClosed();
    // Changes only the wrapper's flag; oraConn keeps the auto-commit mode the constructor gave it.
    isAutoCommit = autoCommit;
  }

  @Override
  public boolean getAutoCommit() throws SQLException
  {
    checkClosed();
    return isAutoCommit;
  }

  @Override
  public void commit() throws SQLException
  {
    checkClosed();
    oraConn.commit();
  }

  @Override
  public void rollback() throws SQLException
  {
    checkClosed();
    oraConn.rollback();
  }

  @Override
  public void close() throws SQLException
  {
    // Has no closed check, unlike the other methods, so close may be called again and each call
    // goes to the Oracle connection.
    oraConn.close();
  }

  @Override
  public boolean isClosed() throws SQLException
  {
    // Null counts as closed, so checkClosed never dereferences a missing connection.
    return oraConn == null || oraConn.isClosed();
  }

  @Override
  public DatabaseMetaData getMetaData() throws SQLException
  {
    checkClosed();
    return oraConn.getMetaData();
  }

  @Override
  public void setReadOnly(boolean readOnly) throws SQLException
  {
    checkClosed();
    oraConn.setReadOnly(readOnly);
  }

  @Override
  public boolean isReadOnly() throws SQLException
  {
    checkClosed();
    return oraConn.isReadOnly();
  }

  @Override
  public void setCatalog(String catalog) throws SQLException
  {
    checkClosed();
    oraConn.setCatalog(catalog);
  }

  @Override
  public String getCatalog() throws SQLException
  {
    checkClosed();
    return oraConn.getCatalog();
  }

  @Override
  public void setTransactionIsolation(int level) throws SQLException
  {
    checkClosed();
    oraConn.setTransactionIsolation(level);
  }

  @Override
  public int getTransactionIsolation() throws SQLException
  {
    checkClosed();
    return oraConn.getTransactionIsolation();
  }

  @Override
  public SQLWarning getWarnings() throws SQLException
  {
    checkClosed();
    return oraConn.getWarnings();
  }

  @Override
  public void clearWarnings() throws SQLException
  {
    checkClosed();
    oraConn.clearWarnings();
  }

  @Override
  public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException
  {
    // Throws before any closed check, so callers get the unchecked UnsupportedOperationException
    // even on a closed connection; only the no-argument createStatement is available.
    throw new UnsupportedOperationException();
  }

  @Override
  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
      throws SQLException
  {
    // Only the single-argument prepareStatement is available, and it is the one that applies the
    // hint logic.
    throw new UnsupportedOperationException();
  }

  @Override
  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
  {
    // Unlike the other overloads that take result set arguments, this one forwards to Oracle; the
    // four-argument form below throws.
    checkClosed();
    return oraConn.prepareCall(sql, resultSetType, resultSetConcurrency);
  }

  @Override
  public Map<String, Class<?>> getTypeMap() throws SQLException
  {
    checkClosed();
    return oraConn.getTypeMap();
  }

  @Override
  public void setTypeMap(Map<String, Class<?>> map) throws SQLException
  {
    checkClosed();
    oraConn.setTypeMap(map);
  }

  @Override
  public void setHoldability(int holdability) throws SQLException
  {
    checkClosed();
    oraConn.setHoldability(holdability);
  }

  @Override
  public int getHoldability() throws SQLException
  {
    checkClosed();
    return oraConn.getHoldability();
  }

  @Override
  public Savepoint setSavepoint() throws SQLException
  {
    checkClosed();
    return oraConn.setSavepoint();
  }

  @Override
  public Savepoint setSavepoint(String name) throws SQLException
  {
    checkClosed();
    return oraConn.setSavepoint(name);
  }

  @Override
  public void rollback(Savepoint savepoint) throws SQLException
  {
    checkClosed();
    oraConn.rollback(savepoint);
  }

  @Override
  public void releaseSavepoint(Savepoint savepoint) throws SQLException
  {
    checkClosed();
    oraConn.releaseSavepoint(savepoint);
  }

  @Override
  public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
      throws SQLException
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency,
      int resultSetHoldability) throws SQLException
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency,
      int resultSetHoldability) throws SQLException
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public Clob createClob() throws SQLException
  {
    checkClosed();
    return oraConn.createClob();
  }

  @Override
  public Blob createBlob() throws SQLException
  {
    checkClosed();
    return oraConn.createBlob();
  }

  @Override
  public NClob createNClob() throws SQLException
  {
    checkClosed();
    return oraConn.createNClob();
  }

  @Override
  public SQLXML createSQLXML() throws SQLException
  {
    checkClosed();
    return oraConn.createSQLXML();
  }

  @Override
  public boolean isValid(int timeout) throws SQLException
  {
    checkClosed();
    return oraConn.isValid(timeout);
  }

  @Override
  public void setClientInfo(String name, String value) throws SQLClientInfoException
  {
    // checkClosed cannot be used here because it throws SQLException, which this signature does
    // not declare. The call is skipped when there is no Oracle connection, and a closed one is
    // left for Oracle to handle.
    if (oraConn != null) {
      oraConn.setClientInfo(name, value);
    }
  }

  @Override
  public void setClientInfo(Properties properties) throws SQLClientInfoException
  {
    if (oraConn != null) {
      oraConn.setClientInfo(properties);
    }
  }

  @Override
  public String getClientInfo(String name) throws SQLException
  {
    checkClosed();
    return oraConn.getClientInfo(name);
  }

  @Override
  public Properties getClientInfo() throws SQLException
  {
    checkClosed();
    return oraConn.getClientInfo();
  }

  @Override
  public Array createArrayOf(String typeName, Object[] elements) throws SQLException
  {
    checkClosed();
    return oraConn.createArrayOf(typeName, elements);
  }

  @Override
  public Struct createStruct(String typeName, Object[] attributes) throws SQLException
  {
    checkClosed();
    return oraConn.createStruct(typeName, attributes);
  }

  @Override
  public void setSchema(String schema) throws SQLException
  {
    checkClosed();
    oraConn.setSchema(schema);
  }

  @Override
  public String getSchema() throws SQLException
  {
    checkClosed();
    return oraConn.getSchema();
  }

  @Override
  public void abort(Executor executor) throws SQLException
  {
    checkClosed();
    oraConn.abort(executor);
  }

  @Override
  public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException
  {
    checkClosed();
    oraConn.setNetworkTimeout(executor, milliseconds);
  }

  @Override
  public int getNetworkTimeout() throws SQLException
  {
    checkClosed();
    return oraConn.getNetworkTimeout();
  }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException
  {
    // unwrap and isWrapperFor are answered by the Oracle connection, so they report what it
    // implements or wraps, not this wrapper class.
    checkClosed();
    return oraConn.unwrap(iface);
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException
  {
    checkClosed();
    return oraConn.isWrapperFor(iface);
  }

}
