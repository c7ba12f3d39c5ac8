package oracle.pgx.graphviz.driver;

import java.util.Set;

/**
 * What a driver knows of one graph: its name, properties and labels.
 */
public interface GraphInformation {
  String getSchema();

  String getGraphName();

  /**
   * The properties of all vertices, or of all edges, of the graph.
   */
  Set<Property> getVertexProperties();

  Set<Property> getEdgeProperties();

  Set<String> getVertexLabels();

  Set<String> getEdgeLabels();

  boolean hasVertexLabels();

  boolean hasEdgeLabels();

  boolean supportsMultipleVertexLabels();

  boolean supportsMultipleEdgeLabels();
}
