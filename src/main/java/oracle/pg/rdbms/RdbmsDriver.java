package oracle.pg.rdbms;

import java.net.URI;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.sql.DataSource;
import javax.ws.rs.core.Response;

import oracle.graphviz.pgql.AbstractPgqlDriver;
import oracle.ucp.UniversalConnectionPoolException;

/**
 * Driver for Oracle RDBMS.
 */
public abstract class RdbmsDriver extends AbstractPgqlDriver {
  private static final String JDBC_URL = "graphviz.driver.rdbms.jdbc_url";

  public static final String CONNECTION_POOL_ID = "connection-pool-id";

  // Used to store a given HTTP session's username to properties
  public static final String USERNAME_ATTRIBUTE = "username";

  // Used to store a given Oracle JDBC session's DataSource to properties
  public static final String DATASOURCE_ATTRIBUTE = "datasource";

  // Used to store a boolean determining whether dynamic sampling is allowed for all queries
  public static final String DYNAMIC_SAMPLING_ATTRIBUTE = "dynamic-sampling";

  // Used to store the database connection time out
  public static final String TIME_OUT_ATTRIBUTE = "timeout";

  // Used to store the Kerberos ticket
  public static final String KERBEROS_TICKET_PATH = "kerberos-ticket-path";

  // Used to find the properties for the Oracle JDBC session associated with a Graphviz JDBC
  // session using the JDBC session ID
  public static final String DRIVER_SESSION_ATTRIBUTE = "driver-session-id";

  private final RdbmsLoginHelper loginHelper;

  /**
   * Constructor creating and initializing an {@code RdbmsDriver} instance.
   */
  public RdbmsDriver(Map<String, Object> properties) {
    super(properties);
    loginHelper = new RdbmsLoginHelper(properties);
  }

  @Override
  public Response login(HttpServletRequest request, Map<String, Object> staticProperties,
      String username, String password, String sessionId) throws LoginException {
    DataSource dataSource = null;
    // A copy of the caller's static properties, so that the pool id, ticket path and data source
    // written during login stay with this login and don't land in the map that all logins share.
    Map<String, Object> properties = new HashMap<>(staticProperties);
    String poolName = null;
    String ticketPath = null;
    String jdbcUrl = (String) properties.get(JDBC_URL);
    // just connect a first time, so that we throw an exception if the credentials don't work
    try (Connection conn = loginHelper.connect(jdbcUrl, username, password, properties)) {
      dataSource = loginHelper.createDataSource(jdbcUrl, username, password, properties);
      // Read only after createDataSource, which is what writes the fresh pool id into the
      // properties.
      poolName = (String) properties.get(CONNECTION_POOL_ID);
      ticketPath = (String) properties.get(KERBEROS_TICKET_PATH);
      // createSession reads the data source back from the properties, so this put must come before
      // it.
      properties.put(DATASOURCE_ATTRIBUTE, dataSource);
    } catch (SQLException ex) {
      LOG.error("Login failed for username: {}, exception message = {}", username, ex.getMessage());
      // A pool failure is mapped with the same ORA code table as a SQL failure.
      String errorMessage = loginHelper.manageSqlException(ex.getErrorCode());
      throw new LoginException(errorMessage);
    } catch (UniversalConnectionPoolException ex) {
      LOG.error("Login failed for username: {}, exception message = {}", username, ex.getMessage());
      String errorMessage = loginHelper.manageSqlException(ex.getErrorCode());
      throw new LoginException(errorMessage);
    } catch (IllegalArgumentException ex) {
      LOG.error("Login failed for username: {}, exception message = {}", username, ex.getMessage());
      throw new LoginException(ex.getMessage());
    }

    // user is authenticated at this point, THEN create a session
    // see JDBC session syntax A below

    String rdbmsId;
    try {
      rdbmsId = createSession(RdbmsDriver.class.getName(), properties);
    } catch (IllegalStateException ex) {
      loginHelper.removeExistingConnectionPool(properties);
      throw ex;
    }
    HttpSession session = request.getSession();
    session.setAttribute(USERNAME_ATTRIBUTE, username);
    session.setAttribute(DATASOURCE_ATTRIBUTE, dataSource);
    session.setAttribute(DRIVER_SESSION_ATTRIBUTE, rdbmsId);
    // The session keeps its own data source, pool id and ticket path: the host passes them with
    // the properties of this session's requests.
    session.setAttribute(CONNECTION_POOL_ID, poolName);
    session.setAttribute("provided-externally", false);
    if (ticketPath != null) {
      session.setAttribute(KERBEROS_TICKET_PATH, ticketPath);
    }
    
    String queryParams = request.getQueryString();

    // we have to construct the URI ourselves
    // http://localhost:7007/query/?query=...&implicit-id-mode=...
    String url = request.getScheme() + "://" + request.getServerName() + ":"
        + request.getServerPort() + request.getContextPath() + "/";

    if (queryParams != null) {
      url += "?" + queryParams;
    }

    return Response.seeOther(URI.create(url)).build();
  }

  /**
   * Gets the JDBC session ID, from a database connection.
   *
   * @param conn a database connection
   *
   * @return the JDBC session ID
   * @throws SQLException
   */
  private String getSessionId(Connection conn) throws SQLException {
    // JDBC session syntax A
    // Get the session ID of the JDBC session associated with the DataSource
    String sessionId = null;

    try (PreparedStatement ps =
        conn.prepareStatement("select sys_context('userenv', 'sid') from dual")) {
      try (ResultSet rs = ps.executeQuery()) {
        if (rs.next()) {
          sessionId = rs.getString(1);
        }
      }
    }

    return sessionId;
  }

  @Override
  public String createSession(String source, Map<String, Object> properties) {
    try {
      // Set by login; a null here ends in a NullPointerException instead of the
      // IllegalStateException below.
      DataSource ds = (DataSource) properties.get(DATASOURCE_ATTRIBUTE);

      try (Connection conn = ds.getConnection()) {
        String sessionId = getSessionId(conn);
        LOG.debug("create session: returning JDBC session ID = {}", sessionId);
        return sessionId;
      }
    } catch (SQLException e) {
      throw new IllegalStateException("createSession failed", e);
    }
  }

  @Override
  public String getVersion(Map<String, Object> properties) throws SQLException {
    DataSource ds = (DataSource) properties.get(DATASOURCE_ATTRIBUTE);
    try (Connection conn = ds.getConnection()) {
      DatabaseMetaData meta = conn.getMetaData();
      // For example, major 19 and minor 3 give "19.3".
      return meta.getDatabaseMajorVersion() + "." + meta.getDatabaseMinorVersion();
    }
  }

  @Override
  public void destroySession(String id, Map<String, Object> properties) throws LoginException, SQLException {
    // The id is not used; the pool and ticket named in the properties are what get removed.
    loginHelper.removeExistingConnectionPool(properties);
  }

}
