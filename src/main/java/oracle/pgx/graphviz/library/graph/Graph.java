/*
 * Graph result that holds vertices, edges and paths for the formatter's Graph interface. The
 * constructor keeps the given collections as they are. The getters return unmodifiable views, so
 * callers cannot change the graph through them, but they still see later changes made to the
 * original collections.
 */
package oracle.pgx.graphviz.library.graph;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import javax.annotation.Nonnull;

public class Graph implements oracle.pgx.graphviz.formatter.Graph {

  @Nonnull
  private final Collection<? extends oracle.pgx.graphviz.formatter.Vertex> vertices;
  @Nonnull
  private final Collection<? extends oracle.pgx.graphviz.formatter.Edge> edges;
  @Nonnull
  private final Set<oracle.pgx.graphviz.formatter.Path> paths;

  public Graph(
      @Nonnull Collection<? extends oracle.pgx.graphviz.formatter.Vertex> vertices,
      @Nonnull Collection<? extends oracle.pgx.graphviz.formatter.Edge> edges,
      @Nonnull Set<oracle.pgx.graphviz.formatter.Path> paths) {
    this.vertices = vertices;
    this.edges = edges;
    this.paths = paths;
  }

  @Nonnull
  @Override
  public Collection<oracle.pgx.graphviz.formatter.Vertex> getVertices() {
    // unmodifiableCollection takes a Collection<? extends T> and returns a Collection<T>, which
    // turns the wildcard-typed field into the declared return type without a cast.
    return Collections.unmodifiableCollection(vertices);
  }

  @Nonnull
  @Override
  public Collection<oracle.pgx.graphviz.formatter.Edge> getEdges() {
    return Collections.unmodifiableCollection(edges);
  }

  @Nonnull
  @Override
  public Collection<oracle.pgx.graphviz.formatter.Path> getPaths() {
    return Collections.unmodifiableCollection(paths);
  }
}
