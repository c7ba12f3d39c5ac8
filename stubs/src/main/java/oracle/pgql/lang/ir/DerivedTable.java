/*
 * Stand-in for the PGQL library's LATERAL subquery (the library itself can't be used here). The
 * stand-in parser reads no subqueries; the type is here for the code that inspects queries.
 */
package oracle.pgql.lang.ir;

import oracle.pgql.lang.util.AbstractQueryExpressionVisitor;

public class DerivedTable implements TableExpression {
  private final SelectQuery query;

  public DerivedTable(SelectQuery query) {
    this.query = query;
  }

  public SelectQuery getQuery() {
    return query;
  }

  @Override
  public TableExpressionType getTableExpressionType() {
    return TableExpressionType.DERIVED_TABLE;
  }

  @Override
  public void accept(AbstractQueryExpressionVisitor visitor) {
    visitor.visit(this);
    query.accept(visitor);
  }

  @Override
  public String toString() {
    return "LATERAL ( " + query + " )";
  }
}
