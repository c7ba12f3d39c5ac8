/*
 * Stand-in for the PGQL library's edge variable (the library itself can't be used here), with the
 * labels it must have one of (none: any label).
 */
package oracle.pgql.lang.ir;

import java.util.ArrayList;
import java.util.List;

import oracle.pgql.lang.util.AbstractQueryExpressionVisitor;

public class QueryEdge extends VertexPairConnection {
  private final List<String> labels = new ArrayList<>();

  public QueryEdge(String name, boolean anonymous, QueryVertex src, QueryVertex dst, Direction direction) {
    super(name, anonymous, src, dst, direction);
  }

  public List<String> getLabels() {
    return labels;
  }

  public boolean isDirected() {
    return getDirection() != Direction.ANY;
  }

  @Override
  public VariableType getVariableType() {
    return VariableType.EDGE;
  }

  @Override
  public void accept(AbstractQueryExpressionVisitor visitor) {
    visitor.visit(this);
  }
}
