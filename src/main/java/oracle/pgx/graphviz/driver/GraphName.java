/*
 * Pairs a schema with a graph name as a value object; equality and hash use both parts, and either
 * part may be null.
 */
package oracle.pgx.graphviz.driver;

import java.util.Objects;

/**
 * The name of a graph that a driver can query, with the schema that holds it.
 */
public class GraphName {
  private final String schema;
  private final String graphName;

  public GraphName(String schema, String graphName) {
    this.schema = schema;
    this.graphName = graphName;
  }

  public String getSchema() {
    return schema;
  }

  public String getGraphName() {
    return graphName;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof GraphName)) {
      return false;
    }
    GraphName other = (GraphName) o;
    return Objects.equals(schema, other.schema) && Objects.equals(graphName, other.graphName);
  }

  @Override
  public int hashCode() {
    return Objects.hash(schema, graphName);
  }

  @Override
  public String toString() {
    // Without a schema only the graph name prints: schema null and graph MODERN gives MODERN,
    // while schema SCOTT gives SCOTT.MODERN.
    return schema == null ? graphName : schema + "." + graphName;
  }
}
