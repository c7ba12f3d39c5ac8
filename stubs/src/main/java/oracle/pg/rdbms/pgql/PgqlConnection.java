/*
 * Stand-in for the database PGQL engine's connection (the engine can't be had here): runs PGQL
 * statements on a JDBC connection, as SQL over the graphs' tables.
 */
package oracle.pg.rdbms.pgql;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.pgql.lang.PgqlException;

public class PgqlConnection {
  private final Connection connection;

  private PgqlConnection(Connection connection) {
    this.connection = connection;
  }

  public static PgqlConnection getConnection(Connection connection) {
    return new PgqlConnection(connection);
  }

  public Connection getJdbcConnection() {
    return connection;
  }

  public PgqlStatement createStatement() {
    return new PgqlStatement(this);
  }

  /**
   * Parses the statement now, so that a malformed one fails here.
   */
  public PgqlPreparedStatement prepareStatement(String pgql) throws PgqlException {
    return new PgqlPreparedStatement(this, pgql, 0, 0, "");
  }

  public PgqlPreparedStatement prepareStatement(String pgql, int timeout, int parallel, int dynamicSampling,
      int maxResults, String matchOptions, String options) throws SQLException {
    try {
      return new PgqlPreparedStatement(this, pgql, timeout, maxResults, options);
    } catch (PgqlException e) {
      throw new SQLException(e.getMessage(), e);
    }
  }
}
