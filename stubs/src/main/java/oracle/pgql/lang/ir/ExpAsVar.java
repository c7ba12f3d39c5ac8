/*
 * Stand-in for the PGQL library's named expression (the library itself can't be used here): a
 * SELECT or GROUP BY item. Anonymous ones had no alias written.
 */
package oracle.pgql.lang.ir;

import oracle.pgql.lang.util.AbstractQueryExpressionVisitor;

public class ExpAsVar extends QueryVariable {
  private final QueryExpression exp;

  public ExpAsVar(QueryExpression exp, String name, boolean anonymous) {
    super(name, anonymous);
    this.exp = exp;
  }

  public QueryExpression getExp() {
    return exp;
  }

  @Override
  public VariableType getVariableType() {
    return VariableType.EXP_AS_VAR;
  }

  @Override
  public void accept(AbstractQueryExpressionVisitor visitor) {
    visitor.visit(this);
    exp.accept(visitor);
  }

  /**
   * The expression, with an alias unless the name is the one that reading the expression alone
   * gives.
   */
  @Override
  public String toString() {
    String printed = exp.toString();
    if (exp.getExpType() == QueryExpression.ExpressionType.ALL_PROPERTIES
        || getName().equals(PgqlUtils.defaultName(exp))) {
      return printed;
    }
    return printed + " AS " + PgqlUtils.printIdentifier(getName());
  }
}
