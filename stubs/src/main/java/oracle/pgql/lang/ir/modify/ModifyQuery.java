/*
 * Stand-in for the PGQL library's modify query (the library itself can't be used here): INSERT,
 * UPDATE and DELETE clauses, optionally over a FROM clause.
 */
package oracle.pgql.lang.ir.modify;

import java.util.List;

import oracle.pgql.lang.ir.GraphQuery;
import oracle.pgql.lang.ir.GroupBy;
import oracle.pgql.lang.ir.OrderByElem;
import oracle.pgql.lang.ir.QueryExpression;
import oracle.pgql.lang.ir.QueryType;
import oracle.pgql.lang.ir.SchemaQualifiedName;
import oracle.pgql.lang.ir.StatementType;
import oracle.pgql.lang.ir.TableExpression;
import oracle.pgql.lang.util.AbstractQueryExpressionVisitor;

public class ModifyQuery extends GraphQuery {
  private final List<Modification> modifications;

  public ModifyQuery(List<Modification> modifications, SchemaQualifiedName graphName,
      List<TableExpression> tableExpressions, QueryExpression where, GroupBy groupBy, QueryExpression having,
      List<OrderByElem> orderBy, QueryExpression limit, QueryExpression offset) {
    super(graphName, tableExpressions, where, groupBy, having, orderBy, limit, offset);
    this.modifications = modifications;
  }

  public List<Modification> getModifications() {
    return modifications;
  }

  @Override
  public QueryType getQueryType() {
    return QueryType.MODIFY;
  }

  @Override
  public StatementType getStatementType() {
    return StatementType.GRAPH_MODIFY;
  }

  @Override
  public void accept(AbstractQueryExpressionVisitor visitor) {
    visitor.visit(this);
  }

  @Override
  public String toString() {
    StringBuilder out = new StringBuilder();
    modifications.forEach(modification -> out.append(out.length() == 0 ? "" : " ").append(modification));
    return out + printFromOn();
  }
}
