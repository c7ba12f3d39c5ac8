package oracle.pgx.graphviz.driver;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Map;

import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;

import oracle.pgql.lang.PgqlException;
import oracle.pgx.graphviz.formatter.EnhancedResultSet;

/**
 * A back end that runs the enhancer's queries and describes its graphs. The properties are those
 * of the request. The host logs a user in and keeps the driver's session with the web session.
 */
public interface Driver {
  /**
   * Logs the user in, keeps what the driver needs in the properties and the request's session, and
   * answers with where the client goes next.
   */
  Response login(HttpServletRequest request, Map<String, Object> properties, String username, String password,
      String sessionId) throws LoginException;

  /** Starts a session on the back end for a logged-in user, and returns its id. */
  String createSession(String source, Map<String, Object> properties);

  /** The back end's version. */
  String getVersion(Map<String, Object> properties) throws SQLException;

  /** Ends a session and frees what it holds. */
  void destroySession(String id, Map<String, Object> properties) throws LoginException, SQLException;

  /**
   * Runs a SELECT query on the named graph.
   */
  EnhancedResultSet query(String query, String graphName, String schema, Map<String, Object> properties)
      throws PgqlException, SQLException;

  /**
   * Runs an INSERT, UPDATE or DELETE query and tells what it did.
   */
  String modify(String query, String graphName, Map<String, Object> properties) throws PgqlException, SQLException;

  /**
   * Runs CREATE PROPERTY GRAPH and tells what it did.
   */
  String create(String query, Map<String, Object> properties) throws PgqlException, SQLException;

  /**
   * Runs DROP PROPERTY GRAPH and tells what it did.
   */
  String drop(String query, Map<String, Object> properties) throws PgqlException, SQLException;

  /**
   * The graphs this back end offers, each named together with its schema.
   */
  Collection<GraphName> getGraphs(Map<String, Object> properties) throws SQLException, PgqlException;

  /**
   * Names, properties and labels of one graph, which the enhancer builds its queries from.
   */
  GraphInformation getGraph(String schemaName, String graphName, Map<String, Object> properties)
      throws SQLException, PgqlException;

  boolean isDirectedSupported();

  boolean supportsOneRowPerStep();
}
