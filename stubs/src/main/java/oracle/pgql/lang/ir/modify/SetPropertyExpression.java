/*
 * Stand-in for the PGQL library's property assignment (the library itself can't be used here):
 * {@code v.p = exp} in INSERT ... PROPERTIES and UPDATE ... SET.
 */
package oracle.pgql.lang.ir.modify;

import oracle.pgql.lang.ir.QueryExpression;
import oracle.pgql.lang.util.AbstractQueryExpressionVisitor;

public class SetPropertyExpression {
  private final QueryExpression.PropertyAccess propertyAccess;
  private final QueryExpression value;

  public SetPropertyExpression(QueryExpression.PropertyAccess propertyAccess, QueryExpression value) {
    this.propertyAccess = propertyAccess;
    this.value = value;
  }

  public QueryExpression.PropertyAccess getPropertyAccess() {
    return propertyAccess;
  }

  public QueryExpression getValue() {
    return value;
  }

  /** Visits the property access and the value. */
  public void accept(AbstractQueryExpressionVisitor visitor) {
    propertyAccess.accept(visitor);
    value.accept(visitor);
  }

  @Override
  public String toString() {
    return propertyAccess + " = " + value;
  }
}
