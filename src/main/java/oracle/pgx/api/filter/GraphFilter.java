package oracle.pgx.api.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Objects;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Base class for
 * <ul>
 * <li>graph element (vertices or edges) filters</li>
 * <li>graph path finding filters</li>
 * <li>algorithm-specific filters</li>
 * </ul>
 * 
 */
@XmlRootElement
public abstract class GraphFilter {

  /**
   * Never null, because the protected constructor rejects null. equals and hashCode rely on this.
   */
  private final FilterType type;

  @SuppressWarnings("unused")
  private GraphFilter() {
    throw new UnsupportedOperationException();
  }

  protected GraphFilter(FilterType type) {
    if (type == null) {
      throw new IllegalArgumentException("type shall never be null");
    }
    this.type = type;
  }

  /**
   * Returns this filter's type, as specified by the corresponding {@link FilterType} enum constant.
   */
  public final FilterType getType() {
    return type;
  }

  /**
   * Returns a new filter representing the intersection with the given filter.
   *
   * @param other a GraphFilter instance
   * @return a new GraphFilter object representing the intersection of this GraphFilter object with
   *         the given one
   */
  public final FilterIntersection intersect(GraphFilter other) {
    // Neither operand is checked for null, so a null other is stored as is.
    return new FilterIntersection(this, other);
  }

  /**
   * Returns a new filter representing the union with the given filter.
   *
   * @param other a GraphFilter instance
   * @return a new GraphFilter object representing the union of this GraphFilter object with the
   *         given one
   */
  public final FilterUnion union(GraphFilter other) {
    return new FilterUnion(this, other);
  }

  public boolean hasExpression() {
    return false;
  }

  /**
   * Left out of JSON output. Binary operations override this to return true.
   */
  @JsonIgnore
  public boolean isBinaryOperation() {
    return false;
  }

  /**
   * The as... conversions throw unless a subclass overrides them. Check hasExpression(),
   * isBinaryOperation() or the concrete type first.
   */
  public GraphFilterWithExpression asGraphFilterWithExpression() {
    throw new UnsupportedOperationException();
  }

  public BinaryGraphFilterOperation asBinaryGraphFilterOperation() {
    throw new UnsupportedOperationException();
  }

  public EdgeFilter asEdgeFilter() {
    throw new UnsupportedOperationException();
  }

  public VertexFilter asVertexFilter() {
    throw new UnsupportedOperationException();
  }

  public boolean isResultSetFilter() {
    return false;
  }

  public boolean isCollectionFilter() {
    return false;
  }

  public boolean isPathFindingFilter() {
    return false;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Requires an exact class match, so two different subclasses are never equal even when they
    // share a type.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GraphFilter filter = (GraphFilter) o;
    return type == filter.type;
  }

  @Override
  public int hashCode() {
    return Objects.hash(type);
  }
}
