/*
 * Stand-in for the vendor JDBC driver (the driver can't be used here): accepts jdbc:oracle:thin:
 * URLs and connects to the stand-in database (see standin.db.Database). It registers itself with
 * DriverManager when loaded.
 */
package oracle.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import standin.db.Database;

public class OracleDriver implements Driver {
  private static final String URL_PREFIX = "jdbc:oracle:thin:";

  static {
    try {
      DriverManager.registerDriver(new OracleDriver());
    } catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  public OracleDriver() {
  }

  @Override
  public Connection connect(String url, Properties info) throws SQLException {
    return url != null && url.startsWith(URL_PREFIX) ? Database.connect(url, info) : null;
  }

  @Override
  public boolean acceptsURL(String url) throws SQLException {
    return url != null && url.startsWith(URL_PREFIX);
  }

  @Override
  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return new DriverPropertyInfo[0];
  }

  @Override
  public int getMajorVersion() {
    return 23;
  }

  @Override
  public int getMinorVersion() {
    return 0;
  }

  @Override
  public boolean jdbcCompliant() {
    return false;
  }

  @Override
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException();
  }
}
