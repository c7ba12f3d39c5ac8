/*
 * Stand-in for the PGQL library's vertex or edge insertion (the library itself can't be used
 * here): the new element (an edge knows its source and destination), its labels and properties.
 */
package oracle.pgql.lang.ir.modify;

import java.util.List;
import java.util.stream.Collectors;

import oracle.pgql.lang.ir.PgqlUtils;
import oracle.pgql.lang.ir.QueryEdge;
import oracle.pgql.lang.ir.QueryVariable;

/**
 * One class stands for both vertex and edge insertions here, and the two are told apart by whether
 * the variable is a QueryEdge. PGQL has separate vertex and edge insertion types.
 */
public class ElementInsertion {
  private final QueryVariable variable;
  private final List<String> labels;
  private final List<SetPropertyExpression> properties;

  public ElementInsertion(QueryVariable variable, List<String> labels, List<SetPropertyExpression> properties) {
    this.variable = variable;
    this.labels = labels;
    this.properties = properties;
  }

  public QueryVariable getVariable() {
    return variable;
  }

  public List<String> getLabels() {
    return labels;
  }

  public List<SetPropertyExpression> getProperties() {
    return properties;
  }

  @Override
  public String toString() {
    StringBuilder out = new StringBuilder();
    if (variable instanceof QueryEdge) {
      QueryEdge edge = (QueryEdge) variable;
      out.append("EDGE ").append(edge).append(" BETWEEN ").append(edge.getSrc()).append(" AND ").append(edge.getDst());
    } else {
      out.append("VERTEX ").append(variable);
    }
    if (!labels.isEmpty()) {
      out.append(" LABELS ( ")
          .append(labels.stream().map(PgqlUtils::printIdentifier).collect(Collectors.joining(", "))).append(" )");
    }
    if (!properties.isEmpty()) {
      out.append(" PROPERTIES ( ").append(PgqlUtils.join(properties)).append(" )");
    }
    return out.toString();
  }
}
