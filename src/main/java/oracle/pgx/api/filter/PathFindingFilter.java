/*
 * Wraps an inner graph filter together with a source and a destination vertex, typed PATH_FINDING.
 * The vertices are plain objects compared with equals, and isPathFindingFilter lets callers detect
 * this case without instanceof.
 */
package oracle.pgx.api.filter;

import java.util.Objects;

public final class PathFindingFilter extends GraphFilter {

  private final GraphFilter graphFilter;

  private final Object sourceVertex;
  private final Object destinationVertex;

  public PathFindingFilter(GraphFilter graphFilter, Object sourceVertex, Object destinationVertex) {
    super(FilterType.PATH_FINDING);
    this.graphFilter = graphFilter;
    this.sourceVertex = sourceVertex;
    this.destinationVertex = destinationVertex;
  }

  public GraphFilter getGraphFilter() {
    return graphFilter;
  }

  public Object getSourceVertex() {
    return sourceVertex;
  }

  public Object getDestinationVertex() {
    return destinationVertex;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    PathFindingFilter that = (PathFindingFilter) o;
    return Objects.equals(graphFilter, that.graphFilter) &&
        Objects.equals(sourceVertex, that.sourceVertex) &&
        Objects.equals(destinationVertex, that.destinationVertex);
  }

  @Override
  public int hashCode() {
    // Unlike equals, the hash leaves out super.hashCode(); since the type here is always
    // PATH_FINDING, equal filters still hash alike.
    return Objects.hash(graphFilter, sourceVertex, destinationVertex);
  }

  @Override
  public String toString() {
    // Example: an inner VertexFilter("true") with endpoints 1 and 2 prints
    // PathFindingFilter(VertexFilter("true") src(1) dst(2)).
    return "PathFindingFilter(" + graphFilter + " src(" + sourceVertex + ") dst(" + destinationVertex + "))";
  }

  @Override
  public boolean isPathFindingFilter() {
    return true;
  }
}
