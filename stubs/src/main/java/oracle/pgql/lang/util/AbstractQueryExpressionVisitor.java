/*
 * Stand-in for the PGQL library's visitor (the library itself can't be used here). A query's visit
 * method, and every other part's accept method, goes on into the parts, so that a visitor sees
 * the whole tree even where it overrides a visit method.
 */
package oracle.pgql.lang.util;

import oracle.pgql.lang.ir.DerivedTable;
import oracle.pgql.lang.ir.ExpAsVar;
import oracle.pgql.lang.ir.GraphPattern;
import oracle.pgql.lang.ir.GraphQuery;
import oracle.pgql.lang.ir.OrderByElem;
import oracle.pgql.lang.ir.QueryEdge;
import oracle.pgql.lang.ir.QueryExpression;
import oracle.pgql.lang.ir.QueryPath;
import oracle.pgql.lang.ir.QueryVertex;
import oracle.pgql.lang.ir.SelectQuery;
import oracle.pgql.lang.ir.modify.DeleteClause;
import oracle.pgql.lang.ir.modify.InsertClause;
import oracle.pgql.lang.ir.modify.ModifyQuery;
import oracle.pgql.lang.ir.modify.UpdateClause;

public abstract class AbstractQueryExpressionVisitor {

  public void visit(SelectQuery query) {
    query.getProjection().getElements().forEach(element -> element.accept(this));
    visitClauses(query);
  }

  public void visit(ModifyQuery query) {
    query.getModifications().forEach(modification -> modification.accept(this));
    visitClauses(query);
  }

  private void visitClauses(GraphQuery query) {
    query.getTableExpressions().forEach(tableExpression -> tableExpression.accept(this));
    visitIfPresent(query.getWhere());
    if (query.getGroupBy() != null) {
      query.getGroupBy().getElements().forEach(element -> element.accept(this));
    }
    visitIfPresent(query.getHaving());
    for (OrderByElem element : query.getOrderBy()) {
      element.getExp().accept(this);
    }
    visitIfPresent(query.getLimit());
    visitIfPresent(query.getOffset());
  }

  private void visitIfPresent(QueryExpression exp) {
    if (exp != null) {
      exp.accept(this);
    }
  }

  /**
   * These bodies are empty because each part's accept does the descending. PGQL's own visitor
   * walks a graph pattern's vertices, connections and constraints, and an expression's operands,
   * inside its visit methods.
   */
  public void visit(GraphPattern graphPattern) {
  }

  public void visit(DerivedTable derivedTable) {
  }

  public void visit(QueryVertex vertex) {
  }

  public void visit(QueryEdge edge) {
  }

  public void visit(QueryPath path) {
  }

  public void visit(ExpAsVar expAsVar) {
  }

  public void visit(InsertClause insertClause) {
  }

  public void visit(UpdateClause updateClause) {
  }

  public void visit(DeleteClause deleteClause) {
  }

  public void visit(QueryExpression.VarRef varRef) {
  }

  public void visit(QueryExpression.PropertyAccess propertyAccess) {
  }

  public void visit(QueryExpression.AllProperties allProperties) {
  }

  public void visit(QueryExpression.FunctionCall functionCall) {
  }

  public void visit(QueryExpression.Constant constant) {
  }

  public void visit(QueryExpression.BindVariable bindVariable) {
  }

  public void visit(QueryExpression.UnaryExpression unaryExpression) {
  }

  public void visit(QueryExpression.BinaryExpression binaryExpression) {
  }

  public void visit(QueryExpression.Aggregation aggregation) {
  }
}
