package oracle.pg.rdbms.pgql;

import java.sql.Connection;

import javax.annotation.Nonnull;

/**
 * Helper class to access the connection and PgqlStatement when they are required for a query.
 *
 */
public class PropertyConnection {
  /**
   * Fields are assigned only by the package-private constructor and never changed afterwards.
   */
  private Connection conn;
  private PgqlStatement statement;

  PropertyConnection(Connection conn, PgqlStatement statement) {
    this.conn = conn;
    this.statement = statement;
  }

  @Nonnull
  public Connection getConnection() {
    return conn;
  }

  @Nonnull
  public PgqlStatement getPgqlStatement() {
    return statement;
  }
}
