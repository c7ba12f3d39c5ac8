/*
 * Stand-in for the PGQL library's DELETE clause (the library itself can't be used here).
 */
package oracle.pgql.lang.ir.modify;

import java.util.List;

import oracle.pgql.lang.ir.PgqlUtils;
import oracle.pgql.lang.ir.QueryExpression;
import oracle.pgql.lang.util.AbstractQueryExpressionVisitor;

public class DeleteClause implements Modification {
  private final List<QueryExpression.VarRef> elements;

  public DeleteClause(List<QueryExpression.VarRef> elements) {
    this.elements = elements;
  }

  public List<QueryExpression.VarRef> getElements() {
    return elements;
  }

  @Override
  public ModificationType getModificationType() {
    return ModificationType.DELETE;
  }

  @Override
  public void accept(AbstractQueryExpressionVisitor visitor) {
    visitor.visit(this);
    elements.forEach(element -> element.accept(visitor));
  }

  @Override
  public String toString() {
    return "DELETE " + PgqlUtils.join(elements);
  }
}
