package oracle.pg.rdbms.pgql.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleDriver;

/**
 * JDBC driver that accepts "jdbc:oracle:pgql:" URLs, opens an Oracle thin connection for them and
 * wraps it so that statements run PGQL.
 */
public class PgqlJdbcRdbmsDriver extends OracleDriver {

  private static PgqlJdbcRdbmsDriver registeredDriver;

  private static final String JDBC_URL_PREFIX = "jdbc:oracle:pgql:";

  static {
    try {
      register();
    } catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  public static void register() throws SQLException {
    if (isRegisterd()) {
      throw new IllegalStateException("Driver is already registerd");
    }
    PgqlJdbcRdbmsDriver driver = new PgqlJdbcRdbmsDriver();
    DriverManager.registerDriver(driver);
    registeredDriver = driver;
  }

  public static boolean isRegisterd() {
    return registeredDriver != null;
  }

  @Override
  public boolean acceptsURL(String url) throws SQLException {
    if (url == null) {
      throw new SQLException("null is not a valid url");
    }
    // "jdbc:oracle:pgql:" alone splits into 3 parts and is rejected;
    // "jdbc:oracle:pgql:@host:1521/svc" splits into 6 and is accepted.
    return url.split(":").length > 3 && url.startsWith(JDBC_URL_PREFIX);
  }


  @Override
  public Connection connect(String url, Properties info) throws SQLException {
    // DriverManager offers every URL to every registered driver, so another driver's URL gets null
    // here. The prefix turns into "jdbc:oracle:thin:", so "jdbc:oracle:pgql:@host:1521/svc" becomes
    // "jdbc:oracle:thin:@host:1521/svc", which this driver declines, and the Oracle thin driver opens
    // it. Only user and password are forwarded from info.
    if (!acceptsURL(url)) {
      return null;
    }
    String oracleJdbcUrl = "jdbc:oracle:thin:" + url.substring(JDBC_URL_PREFIX.length());
    OracleConnection conn = (OracleConnection) DriverManager.getConnection(oracleJdbcUrl, info.getProperty("user"),
        info.getProperty("password"));
    return new PgqlJdbcRdbmsConnection(conn);
  }

}
