/*
 * Binary filter node tagged UNION, built by GraphFilter.union from two filters.
 */
package oracle.pgx.api.filter;

public class FilterUnion extends BinaryGraphFilterOperation {

  public FilterUnion(GraphFilter leftFilter, GraphFilter rightFilter) {
    super(FilterType.UNION, leftFilter, rightFilter);
  }
}
