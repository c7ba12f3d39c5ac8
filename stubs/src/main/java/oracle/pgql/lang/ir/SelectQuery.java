/*
 * Stand-in for the PGQL library's SELECT query (the library itself can't be used here).
 */
package oracle.pgql.lang.ir;

import java.util.List;

import oracle.pgql.lang.util.AbstractQueryExpressionVisitor;

public class SelectQuery extends GraphQuery {
  private final Projection projection;

  public SelectQuery(Projection projection, SchemaQualifiedName graphName, List<TableExpression> tableExpressions,
      QueryExpression where, GroupBy groupBy, QueryExpression having, List<OrderByElem> orderBy,
      QueryExpression limit, QueryExpression offset) {
    super(graphName, tableExpressions, where, groupBy, having, orderBy, limit, offset);
    this.projection = projection;
  }

  public Projection getProjection() {
    return projection;
  }

  @Override
  public QueryType getQueryType() {
    return QueryType.SELECT;
  }

  @Override
  public StatementType getStatementType() {
    return StatementType.SELECT;
  }

  @Override
  public void accept(AbstractQueryExpressionVisitor visitor) {
    visitor.visit(this);
  }

  @Override
  public String toString() {
    return projection + printFromOn();
  }
}
