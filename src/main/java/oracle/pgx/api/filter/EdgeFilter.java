package oracle.pgx.api.filter;

import oracle.pgx.api.filter.internal.EdgeCollectionFilter;
import oracle.pgx.api.filter.internal.ResultSetEdgeFilter;
import oracle.pgx.common.IdentifiableEdgeCollection;
import oracle.pgx.common.IdentifiableResultSet;

/**
 * Represents a filter on edges
 * 
 */
public class EdgeFilter extends GraphFilterWithExpression {

  /**
   * A filter that does not have any influence on the filtered algorithm.
   */
  public static final EdgeFilter ALL = new EdgeFilter("true");

  /**
   * A filter that matches no edges when passed to an algorithm.
   */
  public static final EdgeFilter NONE = new EdgeFilter("false");

  public static EdgeFilter fromExpression(String filterExpression) {
    return new EdgeFilter(filterExpression);
  }

  /**
   * Create an edge filter from a property column of a result set.
   */
  public static EdgeFilter fromPgqlResultSet(IdentifiableResultSet resultSet,
      String columnName) {
    // The returned filter has a null expression and hasExpression() false. It is identified by the
    // result set id and column name.
    return new ResultSetEdgeFilter(resultSet, columnName);
  }

  /**
   * Create an edge filter from an edge collection.
   */
  public static EdgeFilter fromCollection(IdentifiableEdgeCollection edgeCollection) {
    // This one also has no expression. Only the collection's id is kept.
    return new EdgeCollectionFilter(edgeCollection);
  }

  /**
   * The expression is stored as given, with no parsing or null check here.
   */
  public EdgeFilter(String filterExpression) {
    super(FilterType.EDGE, filterExpression);
  }

  @Override
  public String toString() {
    return "EdgeFilter(\"" + getFilterExpression() + "\")";
  }

  @Override
  public EdgeFilter asEdgeFilter() {
    return this;
  }
}
