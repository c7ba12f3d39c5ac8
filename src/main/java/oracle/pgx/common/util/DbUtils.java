package oracle.pgx.common.util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLRecoverableException;
import java.util.concurrent.TimeUnit;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers for Oracle JDBC connections and metadata; not instantiable.
 */
public final class DbUtils {
  // Logging
  private static final Logger LOG = LoggerFactory.getLogger(DbUtils.class);

  /* Retries for DB connection (we consider the first try as a retry attempt) */
  private static final int MAX_NUM_DB_CONNECTION_RETRY = 3;
  /**
   * Delay before the first retry; it doubles after each wait, giving waits of 2 s then 4 s across
   * three attempts.
   */
  private static final int DB_CONNECTION_RETRY_TIME_OFF_SEC = 2;
  private static final int DB_CONNECTION_RETRY_BACKOFF_FACTOR = 2;

  private DbUtils() {
  }

  /**
   * Waits until a connection is available. This is very useful to recover from (more or less) temporary DB outages.
   *
   * @param dataSource the data source
   *
   * @return a JDBC Connection to the DB
   */
  public static Connection getConnectionWithRetry(DataSource dataSource) throws SQLException {
    // Only SQLRecoverableException is retried; any other SQLException from getConnection
    // propagates on the first attempt.
    int dbConnectionRetryTimeSec = DB_CONNECTION_RETRY_TIME_OFF_SEC;
    Connection connection = null;
    int numRetries = 0;
    boolean connected = false;
    while (!connected) {
      try {
        connection = dataSource.getConnection();
        connected = true;
      } catch (SQLRecoverableException e) {
        numRetries++;
        // The first attempt counts toward the limit, so with 3 the source is tried three times in
        // total before the last exception is rethrown.
        if (numRetries >= MAX_NUM_DB_CONNECTION_RETRY) {
          LOG.error("Aborting making a DB connection after {} tries", numRetries);
          throw e;
        }
        LOG.warn("There was a recoverable network issue while making a DB connection. will retry after {} seconds " +
            "({}/{})", dbConnectionRetryTimeSec, numRetries, MAX_NUM_DB_CONNECTION_RETRY);
        LOG.warn(e.toString());
        // An interrupt is logged and swallowed: the loop keeps retrying without restoring the
        // interrupt flag, and the delay is not doubled for that round.
        try {
          Thread.sleep(TimeUnit.SECONDS.toMillis(dbConnectionRetryTimeSec));
          dbConnectionRetryTimeSec *= DB_CONNECTION_RETRY_BACKOFF_FACTOR;
        } catch (InterruptedException ie) {
          LOG.debug(ie.getMessage(), ie);
          LOG.warn("The thread has been interrupted while retrying");
        }
      }
    }
    return connection;
  }

  /**
   * Check if the table exists.
   *
   * @param connection      connection
   * @param schemaOrUsername  the database schema may be null
   * @param tableName       the table name
   * @param tableColumnSchema  the schema, note meaning is varying between databases
   * @return if the table does exits
   * @throws SQLException thrown if the database read fails
   */
  public static boolean checkIfTableExists(Connection connection, String schemaOrUsername,
      String tableName, String tableColumnSchema) throws SQLException {
    DatabaseMetaData meta = connection.getMetaData();
    // A null schema falls back to the connection's current schema; if that is also unknown the
    // method reports false rather than throwing.
    if (schemaOrUsername == null) {
      schemaOrUsername = connection.getSchema();
      if (schemaOrUsername == null) {
        LOG.warn("Could not retrieve schema from connection, unable to verify if table exists");
        return false;
      }
    }
    // Uppercased because Oracle stores unquoted identifiers in upper case; tableName is passed
    // unchanged and is a metadata search pattern, so '_' and '%' act as wildcards.
    schemaOrUsername = schemaOrUsername.toUpperCase();
    try (ResultSet res = meta.getTables(null, schemaOrUsername, tableName, new String[] {"TABLE", "VIEW"})) {
      while (res.next()) {
        // tableColumnSchema names the result column to compare (for example TABLE_SCHEM); rows
        // whose schema differs from the request are skipped.
        if (schemaOrUsername.equals(res.getString(tableColumnSchema))) {
          return true;
        }
      }
      return false;
    }
  }

  /**
   * Three queries are tried in order, each needing different privileges; only the exception from
   * the last one reaches the caller.
   */
  public static long getCurrentScn(Connection rdbmsConn) throws SQLException {
    try {
      return tryGetCurrentScn(
          "select dbms_flashback.get_system_change_number AS current_scn from sys.dual",
          rdbmsConn);
    } catch (SQLException e) {
      // fall back to alternative queries if the above one fails
      LOG.debug("Get SCN from DBMS_FLASHBACK alternative failed", e);
      try {
        return tryGetCurrentScn("SELECT current_scn FROM v$database", rdbmsConn);
      } catch (SQLException ex) {
        LOG.debug("Get SCN from V$DATABASE alternative failed", ex);
        return tryGetCurrentScn("select timestamp_to_scn(sysdate) from sys.dual", rdbmsConn);
      }
    }
  }

  private static long tryGetCurrentScn(String sql, Connection rdbmsConn) throws SQLException {
    long scn;
    try (
        PreparedStatement statement = rdbmsConn.prepareStatement(sql);
        ResultSet resultSet = statement.executeQuery()
    ) {
      // The result of next() is ignored; these queries return a single row, and with no row
      // getLong would throw SQLException.
      resultSet.next();
      scn = resultSet.getLong(1);
    }
    return scn;
  }
}
