/*
 * Binary filter node tagged INTERSECTION; GraphFilter.intersect creates it from two filters.
 */
package oracle.pgx.api.filter;

public class FilterIntersection extends BinaryGraphFilterOperation {

  public FilterIntersection(GraphFilter leftFilter, GraphFilter rightFilter) {
    super(FilterType.INTERSECTION, leftFilter, rightFilter);
  }
}
