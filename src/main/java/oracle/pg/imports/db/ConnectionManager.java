package oracle.pg.imports.db;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.pool.OracleDataSource;

/**
 * Opens connections to the database the graph is imported into; each caller closes its own.
 */
public class ConnectionManager {
  private final OracleDataSource dataSource;

  public ConnectionManager(String jdbcUrl, String username, String password) throws SQLException {
    // The URL, user and password are kept by the data source and used for every connection.
    dataSource = new OracleDataSource();
    dataSource.setURL(jdbcUrl);
    dataSource.setUser(username);
    dataSource.setPassword(password);
  }

  /**
   * Each call gives a new connection, which the caller must close.
   */
  public Connection getConnection() throws SQLException {
    return dataSource.getConnection();
  }
}
