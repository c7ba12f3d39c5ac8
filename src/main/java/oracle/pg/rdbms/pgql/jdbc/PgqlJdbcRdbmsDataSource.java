/*
 * Provides a javax.sql.DataSource that keeps its settings in an OracleDataSource and wraps each
 * connection it hands out in a PgqlJdbcRdbmsConnection. Callers set a URL, user and password
 * through the synchronized setters, then call getConnection. setURL accepts a pgql subprotocol and
 * rewrites it to the Oracle thin form before storing it.
 */
package oracle.pg.rdbms.pgql.jdbc;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.DataSource;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.pool.OracleDataSource;

public class PgqlJdbcRdbmsDataSource implements DataSource
{
  /**
   * Created with the instance; all configuration, logging and wrapper calls forward to it.
   */
  private final OracleDataSource oracleDs = new OracleDataSource();

  /**
   * The field initializer runs as part of this constructor, so any SQLException from creating the
   * OracleDataSource surfaces here.
   */
  public PgqlJdbcRdbmsDataSource() throws SQLException
  {
  }

  @Override
  public Connection getConnection() throws SQLException
  {
    // Each call opens a new Oracle connection and wraps it, and the wrapper's constructor turns
    // its auto-commit off.
    OracleConnection conn = (OracleConnection) oracleDs.getConnection();
    return new PgqlJdbcRdbmsConnection(conn);
  }

  public synchronized void setURL(String url)
  {
    // Replaces every literal :pgql:@, so jdbc:oracle:pgql:@ becomes jdbc:oracle:thin:@. A URL
    // without the marker is stored unchanged, and a null url throws NullPointerException.
    String oracleJdbcUrl = url.replace(":pgql:@", ":thin:@");
    oracleDs.setURL(oracleJdbcUrl);
  }

  public synchronized void setUser(String userName)
  {
    oracleDs.setUser(userName);
  }

  public synchronized void setPassword(String password)
  {
    oracleDs.setPassword(password);
  }

  public synchronized String getURL() throws SQLException
  {
    // Reads back the stored URL, so a pgql URL given to setURL comes back in its thin form.
    return oracleDs.getURL();
  }

  @Override
  public Logger getParentLogger() throws SQLFeatureNotSupportedException
  {
    return oracleDs.getParentLogger();
  }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException
  {
    // unwrap and isWrapperFor are answered by the OracleDataSource, not by this class.
    return oracleDs.unwrap(iface);
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException
  {
    return oracleDs.isWrapperFor(iface);
  }

  @Override
  public Connection getConnection(String username, String password) throws SQLException
  {
    OracleConnection conn = (OracleConnection) oracleDs.getConnection(username, password);
    return new PgqlJdbcRdbmsConnection(conn);
  }

  @Override
  public PrintWriter getLogWriter() throws SQLException
  {
    return oracleDs.getLogWriter();
  }

  @Override
  public void setLogWriter(PrintWriter out) throws SQLException
  {
    oracleDs.setLogWriter(out);
  }

  @Override
  public void setLoginTimeout(int seconds) throws SQLException
  {
    oracleDs.setLoginTimeout(seconds);
  }

  @Override
  public int getLoginTimeout() throws SQLException
  {
    return oracleDs.getLoginTimeout();
  }

}
