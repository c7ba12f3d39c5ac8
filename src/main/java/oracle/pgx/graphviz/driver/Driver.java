package oracle.pgx.graphviz.driver;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Map;

import oracle.pgql.lang.PgqlException;
import oracle.pgx.graphviz.formatter.EnhancedResultSet;

/**
 * A back end that runs the enhancer's queries and describes its graphs. The properties are those
 * of the request.
 */
public interface Driver {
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

  Collection<GraphName> getGraphs(Map<String, Object> properties) throws SQLException, PgqlException;

  GraphInformation getGraph(String schemaName, String graphName, Map<String, Object> properties)
      throws SQLException, PgqlException;

  boolean isDirectedSupported();

  boolean supportsOneRowPerStep();
}
