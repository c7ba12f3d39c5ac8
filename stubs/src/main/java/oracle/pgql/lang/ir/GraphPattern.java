/*
 * Stand-in for the PGQL library's graph pattern (the library itself can't be used here): the
 * vertices and the edges between them of all the MATCH clauses of a query.
 */
package oracle.pgql.lang.ir;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import oracle.pgql.lang.util.AbstractQueryExpressionVisitor;

public class GraphPattern implements TableExpression {
  private final Set<QueryVertex> vertices = new LinkedHashSet<>();
  private final List<VertexPairConnection> connections = new ArrayList<>();

  public Set<QueryVertex> getVertices() {
    return vertices;
  }

  public List<VertexPairConnection> getConnections() {
    return connections;
  }

  @Override
  public TableExpressionType getTableExpressionType() {
    return TableExpressionType.GRAPH_PATTERN;
  }

  @Override
  public void accept(AbstractQueryExpressionVisitor visitor) {
    visitor.visit(this);
    vertices.forEach(vertex -> vertex.accept(visitor));
    connections.forEach(connection -> connection.accept(visitor));
  }

  /**
   * One single-hop path per connection, and one per vertex that no connection touches. An
   * anonymous vertex is written as {@code ()} when it occurs only once.
   */
  public List<String> printPaths() {
    List<QueryVertex> occurrences = new ArrayList<>();
    for (VertexPairConnection connection : connections) {
      occurrences.add(connection.getSrc());
      occurrences.add(connection.getDst());
    }
    List<String> paths = new ArrayList<>();
    for (VertexPairConnection connection : connections) {
      QueryEdge edge = (QueryEdge) connection;
      String inner = (edge.isAnonymous() ? "" : edge.toString()) + printLabels(edge.getLabels());
      String arrow = edge.isDirected() ? "->" : "-";
      String hop = inner.isEmpty() ? arrow : "-[" + inner + "]" + arrow;
      paths.add(printVertex(edge.getSrc(), occurrences) + " " + hop + " " + printVertex(edge.getDst(), occurrences));
    }
    for (QueryVertex vertex : vertices) {
      if (!occurrences.contains(vertex)) {
        paths.add(printVertex(vertex, occurrences));
      }
    }
    return paths;
  }

  private static String printVertex(QueryVertex vertex, List<QueryVertex> occurrences) {
    boolean once = occurrences.indexOf(vertex) == occurrences.lastIndexOf(vertex);
    String name = vertex.isAnonymous() && once ? "" : vertex.toString();
    return "(" + name + printLabels(vertex.getLabels()) + ")";
  }

  private static String printLabels(List<String> labels) {
    if (labels.isEmpty()) {
      return "";
    }
    List<String> printed = new ArrayList<>();
    labels.forEach(label -> printed.add(PgqlUtils.printIdentifier(label)));
    return ":" + String.join("|", printed);
  }
}
