package oracle.pgx.api.filter;

import oracle.pgx.api.filter.internal.ResultSetVertexFilter;
import oracle.pgx.api.filter.internal.VertexCollectionFilter;
import oracle.pgx.common.IdentifiableResultSet;
import oracle.pgx.common.IdentifiableVertexCollection;

/**
 * Represents a filter on vertices
 * 
 */
public class VertexFilter extends GraphFilterWithExpression {

  /**
   * A filter that does not influence the filtered algorithm.
   */
  public static final VertexFilter ALL = new VertexFilter("true");

  /**
   * A filter that leads to no vertices in the filtered algorithm.
   */
  public static final VertexFilter NONE = new VertexFilter("false");

  public static VertexFilter fromExpression(String filterExpression) {
    return new VertexFilter(filterExpression);
  }

  /**
   * Create a vertex filter from a property column of a result set.
   */
  public static VertexFilter fromPgqlResultSet(IdentifiableResultSet resultSet, String columnName) {
    // The returned filter has a null expression and hasExpression() false. It is identified by the
    // result set id and column name.
    return new ResultSetVertexFilter(resultSet, columnName);
  }

  /**
   * Create a vertex filter from a vertex collection.
   */
  public static VertexFilter fromCollection(IdentifiableVertexCollection vertexCollection) {
    // This one also has no expression. Only the collection's id is kept, and a null collection
    // throws a NullPointerException.
    return new VertexCollectionFilter(vertexCollection);
  }

  /**
   * The expression is stored as given, with no parsing or null check.
   */
  public VertexFilter(String filterExpression) {
    super(FilterType.VERTEX, filterExpression);
  }

  @Override
  public String toString() {
    return "VertexFilter(\"" + getFilterExpression() + "\")";
  }

  @Override
  public VertexFilter asVertexFilter() {
    return this;
  }
}
