package oracle.pg.rdbms;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.sql.DataSource;

import oracle.jdbc.OracleDriver;
import oracle.pgx.graphviz.driver.KerberosAuthentication;
import oracle.ucp.UniversalConnectionPoolAdapter;
import oracle.ucp.UniversalConnectionPoolException;
import oracle.ucp.admin.UniversalConnectionPoolManager;
import oracle.ucp.admin.UniversalConnectionPoolManagerImpl;
import oracle.ucp.jdbc.PoolDataSource;
import oracle.ucp.jdbc.PoolDataSourceFactory;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generic helper utility class for DB platform specific login and authentication management
 * Login helper is an attempt to have a common place to centralize various methods that could be used by different implementations of
 * for multiple DB platforms and/or different authentication schemes.
 */

public class RdbmsLoginHelper {
  private static final Logger LOG = LoggerFactory.getLogger(RdbmsLoginHelper.class);
  private static final String MAX_POOL_SIZE = "graphviz.driver.rdbms.max_pool_size";
  private static final String CONNECTION_FACTORY_NAME = "oracle.jdbc.pool.OracleDataSource";
  
  /**
   * Oracle error codes mapped by manageSqlException into user-facing login messages.
   */
  private static final int ORA_01017_INVALID_USERNAME_PASSWORD = 1017;
  private static final int ORA_28000_ACCOUNT_LOCKED = 28000;
  private static final int ORA_28001_EXPIRED_PASSWORD = 28001;
  private static final int ORA_12543_HOST_UNREACHABLE = 12543;
  private static final int ORA_12154_COULD_NOT_RESOLVE = 12154;
  private static final int ORA_12203_UNABLE_CONNECT = 12203;
  private static final int ORA_17002_DB_IO_EXCEPTION = 17002;
  private static final int ORA_12514_NO_LISTENER = 12514;
  private static final int ORA_12505_LISTENER_DOES_NOT_KNOW_SID = 12505;

  /**
   * One manager for the whole JVM; every helper registers its pools here under unique names.
   */
  private static final UniversalConnectionPoolManager UCPM;
  
  static {
    // Static Code Block to initialize driver references
    try {
      // Done once at class load; a failure leaves the class unusable, since the initializer
      // throws.
      DriverManager.registerDriver(new OracleDriver());
      UCPM = UniversalConnectionPoolManagerImpl.getUniversalConnectionPoolManager();
    } catch (SQLException | UniversalConnectionPoolException e) {
      throw new IllegalStateException(e);
    }
  }
  private final int maxPoolSize;
  private final boolean isKerberosAuthEnabled;

  public RdbmsLoginHelper(Map<String, Object> properties) {
    // The property must hold a decimal string; if it is missing or not a number, construction
    // throws NumberFormatException.
    maxPoolSize = Integer.parseInt((String) properties.get(MAX_POOL_SIZE));
    // A missing value reads as false, selecting username/password login.
    isKerberosAuthEnabled = Boolean.parseBoolean((String)properties.get("graphviz.driver.auth.kerberos"));
  }

  /**
   * Create and open a data source (connection pool).
   *
   * @param jdbcUrl the JDBC url
   * @param username the RDBMS username
   * @param password the RDBMS password
   * @param properties the PGQL driver property
   * @return the data source (connection pool)
   * @throws SQLException
   */
  private DataSource getDataSourceFromUserCredentials(String jdbcUrl, String username,
      String password, Map<String, Object> properties)
      throws SQLException, UniversalConnectionPoolException {
    // create new connection pool
    String poolName = UUID.randomUUID().toString();
    // The random UUID keeps pool names unique at the manager, and storing it lets
    // removeExistingConnectionPool find this pool later.
    properties.put(RdbmsDriver.CONNECTION_POOL_ID, poolName);

    PoolDataSource pds = PoolDataSourceFactory.getPoolDataSource();
    pds.setConnectionPoolName(poolName);
    pds.setConnectionFactoryClassName(CONNECTION_FACTORY_NAME);
    pds.setMaxPoolSize(maxPoolSize);
    pds.setURL(jdbcUrl);
    pds.setUser(username);
    pds.setPassword(password);

    LOG.info("registering connection pool {} at UCP manager", poolName);
    // register with the connection pool manager
    UCPM.createConnectionPool((UniversalConnectionPoolAdapter) pds);
    // start connection pool
    startConnectionPool(poolName);
    return pds;
  }

  /**
   * Creates and opens a data source (connection pool) using Kerberos principal
   *
   * @param jdbcUrl the JDBC url
   * @param username the RDBMS username
   * @param password the RDBMS password
   * @param properties the PGQL driver property
   * @return the data source (connection pool)
   * @throws SQLException
   */
  private DataSource getDataSourceFromKerberos(String okinitPath, String jdbcUrl,
      String username, String password,
      Map<String, Object> properties)
          throws SQLException, UniversalConnectionPoolException {
    // create new connection pool
    String poolName = UUID.randomUUID().toString();
    properties.put(RdbmsDriver.CONNECTION_POOL_ID, poolName);
    // Relies on connect having already stored the ticket path, so connect must run first in the
    // same properties map.
    String kerberosTicketPath = (String)properties.get(RdbmsDriver.KERBEROS_TICKET_PATH);
    Properties props = new Properties();
    props.setProperty("oracle.net.authentication_services", "( KERBEROS5 )");
    props.setProperty("oracle.net.kerberos5_mutual_authentication", "true");
    // Neither username nor password is set on the pool; the Kerberos ticket cache identifies the
    // user.
    props.setProperty("oracle.net.kerberos5_cc_name", kerberosTicketPath);
    
    PoolDataSource pds = PoolDataSourceFactory.getPoolDataSource();
    pds.setConnectionPoolName(poolName);
    pds.setConnectionFactoryClassName(CONNECTION_FACTORY_NAME);
    pds.setMaxPoolSize(maxPoolSize);
    pds.setURL(jdbcUrl);
    pds.setConnectionProperties(props);

    LOG.info("registering connection pool {} at UCP manager", poolName);
    // register with the connection pool manager
    UCPM.createConnectionPool((UniversalConnectionPoolAdapter) pds);
    // start connection pool
    startConnectionPool(poolName);
    return pds;
  }

  /**
   * Starts the registered pool; one that fails to start is destroyed, so no registered pool is
   * left behind.
   */
  private static void startConnectionPool(String poolName) throws UniversalConnectionPoolException {
    try {
      UCPM.startConnectionPool(poolName);
    } catch (UniversalConnectionPoolException e) {
      UCPM.destroyConnectionPool(poolName);
      throw e;
    }
  }

  /**
   * Attempts to connect to the database with provided PGQL parameters.
   * Implementation is specific to database platform and authentication schemes.
   *
   * @param jdbcUrl the JDBC URL string
   * @param username of the user needed for connection
   * @param password of the user needed for connection
   * @param properties the driver properties
   * @throws SQLException
   * @return connection object or exceptions in case of failure
   */
  public Connection connect(String jdbcUrl, String username, String password, Map<String, Object> properties) throws SQLException {
    // An empty password fails here even in Kerberos mode, before any ticket is requested.
    if (StringUtils.isAnyEmpty(jdbcUrl, username, password)) {
      throw new IllegalArgumentException("The username, password or the JDBC URL is empty, please verify.");
    }
    LOG.info("connecting using JDBC URL {}", jdbcUrl);
    Properties props = new Properties();
    if (isKerberosAuthEnabled) {
      // Each login gets its own ticket file, and the path is recorded so the pool and later
      // cleanup use the same file.
      String kerberosTicketPath = KerberosAuthentication.getUniqueFileName(properties);
      properties.put(RdbmsDriver.KERBEROS_TICKET_PATH, kerberosTicketPath);
      // The ticket must exist before getConnection, since the connection authenticates from this
      // cache file.
      KerberosAuthentication.getKerberosTicket(properties, kerberosTicketPath, username, password);
      props.setProperty("oracle.net.authentication_services", "( KERBEROS5 )");
      props.setProperty("oracle.net.kerberos5_mutual_authentication", "true");
      props.setProperty("oracle.net.kerberos5_cc_name", kerberosTicketPath);
    } else {
      // Without Kerberos the credentials go to the driver directly as user and password
      // properties.
      props.setProperty("user", username);
      props.setProperty("password", password);
    }
    try {
      return DriverManager.getConnection(jdbcUrl, props);
    } catch (SQLException e) {
      if (isKerberosAuthEnabled) {
        // a failed login keeps no ticket cache
        KerberosAuthentication.deleteKerberosTicket((String) properties.get(RdbmsDriver.KERBEROS_TICKET_PATH));
      }
      throw e;
    }
  }

  /**
   * Generic method to encapsulate the process creating the DataSource object.
   * Implementation is specific to database platform and authentication schemes.
   * @param jdbcUrl the JDBC URL string
   * @param username of the user needed for connection
   * @param password of the user needed for connection
   * @param properties the driver properties
   * @return the DataSource object that has been created
   * @throws SQLException
   */
  public DataSource createDataSource(String jdbcUrl, String username, String password, Map<String, Object> properties) throws SQLException, UniversalConnectionPoolException {
    if (isKerberosAuthEnabled) {
      // Read and passed on, though the Kerberos pool builder does not use it.
      String okinitPath = (String) properties.get("graphviz.driver.auth.kerberos.okinit-location");
      return getDataSourceFromKerberos(okinitPath, jdbcUrl, username, password, properties);
    } else {
      return getDataSourceFromUserCredentials(jdbcUrl, username, password, properties);
    }
  }

  /**
   * Remove the existing connection pool AFTER removing the kerberos ticket.
   *
   * @param properties the PGQL driver properties
   */
  public void removeExistingConnectionPool(Map<String, Object> properties) {
    try {
      // A null pool name, when no pool was created, is passed straight to the manager.
      String poolName = (String)properties.get(RdbmsDriver.CONNECTION_POOL_ID);
      LOG.info("destroying connection pool {}", poolName);
      if (isKerberosAuthEnabled) {
        String ticketPath = (String) properties.get(RdbmsDriver.KERBEROS_TICKET_PATH);
        if (ticketPath != null) {
          // The ticket file is deleted before the pool is destroyed.
          KerberosAuthentication.deleteKerberosTicket(ticketPath);
        }
      }
      UCPM.destroyConnectionPool(poolName);
    } catch (UniversalConnectionPoolException e) {
      // Rethrown unchecked, so a destroy failure reaches destroySession's caller without a
      // declared type.
      throw new RuntimeException("failed to destroy connection pool", e);
    }
  }

  /**
   * Translate the SQLException's error code and returns a message that can be displayed in the logs.
   * Implementation is specific to database platform and authentication schemes.
   *
   * @param errorCode The error code returned by SQL Exception
   * @return a String message for logs
   */
  public String manageSqlException(int errorCode) {
    String errorMessage;
    switch (errorCode) {
      case ORA_01017_INVALID_USERNAME_PASSWORD:
        errorMessage = "Invalid username/password";
        break;
      case ORA_28001_EXPIRED_PASSWORD:
        errorMessage = "Password has expired";
        break;
      case ORA_28000_ACCOUNT_LOCKED:
        errorMessage = "The account is locked";
        break;
      case ORA_12543_HOST_UNREACHABLE:
      // All network and listener failures share one generic message.
      case ORA_12154_COULD_NOT_RESOLVE:
      case ORA_12203_UNABLE_CONNECT:
      case ORA_17002_DB_IO_EXCEPTION:
      case ORA_12514_NO_LISTENER:
      case ORA_12505_LISTENER_DOES_NOT_KNOW_SID:
        errorMessage = "Could not connect to database";
        break;
      default:
        // Any unlisted code, including 0 from a pool error without a database code, lands here.
        errorMessage = "Authentication failed due to a database error. This is most likely a server configuration problem. Please consult with the server administrator";
        break;
    }
    return errorMessage;
  }
}
