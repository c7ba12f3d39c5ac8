/*
 * Stand-in for the PGQL library's table expression (the library itself can't be used here): what
 * a FROM clause lists.
 */
package oracle.pgql.lang.ir;

import oracle.pgql.lang.util.AbstractQueryExpressionVisitor;

public interface TableExpression {
  TableExpressionType getTableExpressionType();

  void accept(AbstractQueryExpressionVisitor visitor);
}
