/*
 * Stand-in for the PGQL library's ORDER BY item (the library itself can't be used here).
 */
package oracle.pgql.lang.ir;

public class OrderByElem {
  private final QueryExpression exp;
  private final boolean ascending;

  public OrderByElem(QueryExpression exp, boolean ascending) {
    this.exp = exp;
    this.ascending = ascending;
  }

  public QueryExpression getExp() {
    return exp;
  }

  public boolean isAscending() {
    return ascending;
  }

  @Override
  public String toString() {
    return exp + (ascending ? " ASC" : " DESC");
  }
}
