/*
 * Stand-in for the PGQL library's vertex variable (the library itself can't be used here), with
 * the labels it must have one of (none: any label).
 */
package oracle.pgql.lang.ir;

import java.util.ArrayList;
import java.util.List;

import oracle.pgql.lang.util.AbstractQueryExpressionVisitor;

public class QueryVertex extends QueryVariable {
  private final List<String> labels = new ArrayList<>();

  public QueryVertex(String name, boolean anonymous) {
    super(name, anonymous);
  }

  public List<String> getLabels() {
    return labels;
  }

  @Override
  public VariableType getVariableType() {
    return VariableType.VERTEX;
  }

  @Override
  public void accept(AbstractQueryExpressionVisitor visitor) {
    visitor.visit(this);
  }
}
