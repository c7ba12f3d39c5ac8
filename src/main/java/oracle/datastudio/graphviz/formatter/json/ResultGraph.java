/*
 * Converts a paged graph view of a PGX result set into JSON-ready vertices, edges and paths, and
 * also serves as that JSON form itself. The creator method delegates to the static converter,
 * which asks the result set for the graph of the requested page, maps each library vertex, edge,
 * property and path into this package's classes, and records the result count. The id type is
 * inferred from the first vertex, and equality ignores the order of vertices and edges.
 */
package oracle.datastudio.graphviz.formatter.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.ImmutableMultiset;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import oracle.datastudio.graphviz.ResultGraphCreator;
import oracle.pgx.graphviz.formatter.EnhancedResultSet;
import oracle.pgx.graphviz.formatter.Graph;

public class ResultGraph implements ResultGraphCreator {

  @JsonProperty("idType")
  public String idType;

  @JsonProperty("vertices")
  public List<Vertex> vertices;

  @JsonProperty("edges")
  public List<Edge> edges;

  @JsonProperty("paths")
  public Set<Path> path;

  /**
   * Taken from getNumResults of the result set, independently of start and size.
   */
  @JsonProperty("totalNumResults")
  public long totalNumResults;

  public ResultGraph() {
    //This is for deserialization
  }

  private ResultGraph(
      @Nonnull List<Vertex> vertices,
      @Nonnull List<Edge> edges,
      @Nonnull Set<Path> paths, long totalNumResults) {

    // Only the first vertex decides: a String id gives string and anything else gives number, so
    // an empty vertex list also yields number.
    this.idType = (vertices.size() > 0 && vertices.get(0).id instanceof String) ? "string" : "number";
    this.vertices = vertices;
    this.edges = edges;
    this.path = paths;
    this.totalNumResults = totalNumResults;
  }

  @Override
  @Nullable
  public ResultGraph fromEnhancedResultSet(@Nonnull EnhancedResultSet enhancedResultSet, int start, int size) {
    // Instance form needed by ResultGraphCreator; the fields of this object play no part in the
    // result.
    return staticfromEnhancedResultSet(enhancedResultSet, start, size);
  }

  @Nullable
  public static ResultGraph staticfromEnhancedResultSet(@Nonnull EnhancedResultSet enhancedResultSet, int start, int size) {
    // start and size are passed on unchanged, and when no graph comes back the method returns null
    // instead of an empty graph.
    Graph graph = enhancedResultSet.createGraphRepresentation(start, size);
    if (graph != null) {
      List<Vertex> vertices = graph.getVertices().stream()
          .map(ResultGraph::mapVertex)
          .collect(Collectors.toList());
      List<Edge> edges = graph.getEdges().stream()
          .map(ResultGraph::mapEdge)
          .collect(Collectors.toList());
      Set<Path> paths = graph.getPaths().stream()
          .map(ResultGraph::mapPath)
          .collect(Collectors.toSet());

      return new ResultGraph(vertices, edges, paths, enhancedResultSet.getNumResults());
    } else {
      return null;
    }
  }

  @Nonnull
  private static Path mapPath(@Nonnull oracle.pgx.graphviz.formatter.Path path) {
    return new Path(path.getSrc(), path.getDest());
  }

  @Nonnull
  private static Edge mapEdge(@Nonnull oracle.pgx.graphviz.formatter.Edge edge) {
    Edge ret = new Edge(edge.getId(),
        edge.getSourceId(),
        edge.getDestId(),
        edge.isUndirected(),
        new HashSet<>(edge.getLabels()),
        edge.getProperties().stream().map(ResultGraph::mapProperty).collect(Collectors.toList()));
    // Groups are added after construction because the entity constructor always starts with an
    // empty group set.
    edge.getGroups().forEach(ret::addGroup);

    return ret;
  }

  @Nonnull
  private static Vertex mapVertex(@Nonnull oracle.pgx.graphviz.formatter.Vertex vertex) {
    Vertex ret = new Vertex(vertex.getId(),
        new HashSet<>(vertex.getLabels()),
        vertex.getProperties().stream().map(ResultGraph::mapProperty).collect(Collectors.toList()));
    vertex.getGroups().forEach(ret::addGroup);
    return ret;
  }

  @Nonnull
  private static Property mapProperty(@Nonnull oracle.pgx.graphviz.formatter.Property property) {
    return new Property(property.getName(), property.getValue(), property.isSelected());
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    ResultGraph that = (ResultGraph) o;
    // Vertices and edges compare as multisets, so two graphs holding the same elements in a
    // different order are equal.
    return idType.equals(that.idType) &&
        ImmutableMultiset.copyOf(vertices).equals(ImmutableMultiset.copyOf(that.vertices)) &&
        ImmutableMultiset.copyOf(edges).equals(ImmutableMultiset.copyOf(that.edges)) &&
        Objects.equals(path, that.path) &&
        totalNumResults == that.totalNumResults;
  }

  @Override
  public int hashCode() {
    return Objects.hash(idType, ImmutableMultiset.copyOf(vertices), ImmutableMultiset.copyOf(edges), path, totalNumResults);
  }
}
