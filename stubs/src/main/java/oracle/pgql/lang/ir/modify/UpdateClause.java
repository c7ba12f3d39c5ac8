/*
 * Stand-in for the PGQL library's UPDATE clause (the library itself can't be used here): the
 * property assignments, each naming its element.
 */
package oracle.pgql.lang.ir.modify;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.pgql.lang.ir.PgqlUtils;
import oracle.pgql.lang.ir.QueryVariable;
import oracle.pgql.lang.util.AbstractQueryExpressionVisitor;

public class UpdateClause implements Modification {
  /**
   * This stub keeps one flat list of property assignments, where PGQL's UpdateClause holds one
   * update per element, each with its own assignments.
   */
  private final List<SetPropertyExpression> setPropertyExpressions;

  public UpdateClause(List<SetPropertyExpression> setPropertyExpressions) {
    this.setPropertyExpressions = setPropertyExpressions;
  }

  public List<SetPropertyExpression> getSetPropertyExpressions() {
    return setPropertyExpressions;
  }

  @Override
  public ModificationType getModificationType() {
    return ModificationType.UPDATE;
  }

  @Override
  public void accept(AbstractQueryExpressionVisitor visitor) {
    visitor.visit(this);
    setPropertyExpressions.forEach(set -> set.accept(visitor));
  }

  @Override
  public String toString() {
    Map<QueryVariable, List<SetPropertyExpression>> byElement = new LinkedHashMap<>();
    for (SetPropertyExpression set : setPropertyExpressions) {
      byElement.computeIfAbsent(set.getPropertyAccess().getVariable(), v -> new ArrayList<>()).add(set);
    }
    List<String> updates = new ArrayList<>();
    byElement.forEach((element, sets) -> updates.add(element + " SET ( " + PgqlUtils.join(sets) + " )"));
    return "UPDATE " + String.join(", ", updates);
  }
}
