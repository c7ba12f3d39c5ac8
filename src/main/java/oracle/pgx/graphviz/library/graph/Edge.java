/*
 * Edge of a visualized graph. It adds a source id, a destination id and an undirected flag to the
 * id, labels, properties and groups held by Entity, and exposes them through the formatter's Edge
 * interface. fromResult builds an edge that starts with no groups.
 */
package oracle.pgx.graphviz.library.graph;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import javax.annotation.Nonnull;

public class Edge extends Entity implements oracle.pgx.graphviz.formatter.Edge {

  @Nonnull
  private final Object sourceId;
  @Nonnull
  private final Object destId;
  private final boolean undirected;

  public Edge(
      @Nonnull Object id,
      @Nonnull Object sourceId,
      @Nonnull Object destId,
      boolean undirected,
      @Nonnull Collection<String> labels,
      @Nonnull List<oracle.pgx.graphviz.formatter.Property> properties,
      @Nonnull Collection<String> groups) {
    super(id, labels, properties, groups);
    this.sourceId = sourceId;
    this.destId = destId;
    this.undirected = undirected;
  }

  @Nonnull
  static Edge fromResult(
      @Nonnull Object id,
      @Nonnull Object sourceId,
      @Nonnull Object destId,
      boolean undirected,
      @Nonnull Collection<String> labels,
      @Nonnull List<oracle.pgx.graphviz.formatter.Property> properties) {
    // Each edge gets its own empty HashSet of groups, so edges built here never share one groups
    // collection.
    return new Edge(id, sourceId, destId, undirected, labels, properties, new HashSet<>());
  }

  @Nonnull
  @Override
  public Object getSourceId() {
    return sourceId;
  }

  @Nonnull
  @Override
  public Object getDestId() {
    return destId;
  }

  @Nonnull
  @Override
  public boolean isUndirected() {
    return undirected;
  }
}
