/*
 * Decides whether a parsed PGQL query can be drawn as a graph and returns a Pair of verdict and
 * reason, with a null reason on success. MODIFY queries and unknown types are rejected. For a
 * SELECT query the checks run in this order: a graph name is present, no path uses ONE ROW PER
 * EDGE, each projected expression passes, there is no GROUP BY, and there is no DISTINCT. The
 * first check that fails supplies the message. The private helpers walk expressions with visitors
 * that raise a shared MutableBoolean flag.
 */
package oracle.pgx.graphviz.library.enhancer;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

import javax.annotation.Nonnull;

import oracle.pgql.lang.ir.ExpAsVar;
import oracle.pgql.lang.ir.GraphQuery;
import oracle.pgql.lang.ir.PgqlUtils;
import oracle.pgql.lang.ir.QueryExpression;
import oracle.pgql.lang.ir.QueryPath;
import oracle.pgql.lang.ir.QueryType;
import oracle.pgql.lang.ir.QueryVariable;
import oracle.pgql.lang.ir.SelectQuery;
import oracle.pgql.lang.ir.unnest.RowsPerMatchType;
import oracle.pgql.lang.util.AbstractQueryExpressionVisitor;
import oracle.pgx.common.MutableBoolean;
import oracle.pgx.graphviz.formatter.Pair;

public class QueryChecker {

  /**
   * Entries are lower case because isNotVisualizableFunction lower-cases the called name before
   * the lookup, which makes the match case-insensitive.
   */
  private static final Collection<String> NON_VISUALIZABLE_FUNCTION_CALLS = new HashSet<>(
      Arrays.asList("match_number", "match_element", "element_number")
  );

  /**
   * Checks if an expression includes {@link QueryExpression.ExpressionType#FUNCTION_CALL} and function name is part of {@link #NON_VISUALIZABLE_FUNCTION_CALLS}
   */
  private static boolean isNotVisualizableFunction(@Nonnull QueryExpression exp) {
    if (exp.getExpType() == QueryExpression.ExpressionType.FUNCTION_CALL) {
      QueryExpression.FunctionCall functionCall = (QueryExpression.FunctionCall) exp;
      String functionName = functionCall.getFunctionName().toLowerCase();
      // Only unqualified calls are rejected, so a call with a package name that shares one of
      // these names is allowed.
      return functionCall.getPackageName() == null && NON_VISUALIZABLE_FUNCTION_CALLS.contains(functionName);
    }
    return false;
  }

  /**
   * Checks if an expression includes count aggregator, which is currently considered non-visualizable
   */
  private static boolean isCount(@Nonnull QueryExpression exp) {
    // This catches COUNT only at the top level of a projected expression, because it is called on
    // that expression alone.
    return exp.getExpType() == QueryExpression.ExpressionType.AGGR_COUNT;
  }

  private static boolean isElementNumber(QueryExpression.FunctionCall functionCall) {
    String functionName = functionCall.getFunctionName();
    // Only these two exact casings match, so "Element_Number" returns false here.
    return functionName.equals("ELEMENT_NUMBER") || functionName.equals("element_number");
  }

  /**
   * Returns true if expression contains at least one of
   * {@link #NON_VISUALIZABLE_FUNCTION_CALLS}
   */
  private static boolean containsNestedNonVisualizableFunction(@Nonnull QueryExpression exp) {
    MutableBoolean result = new MutableBoolean();
    result.set(false);
    // The visitor walks the whole expression tree, so a call nested inside another call or
    // operator is also caught. Once the flag is set to true it stays true.
    exp.accept(new AbstractQueryExpressionVisitor() {
      @Override
      public void visit(QueryExpression.FunctionCall functionCall) {
        if (isNotVisualizableFunction(functionCall)) {
          result.set(true);
        }
        if (functionCall.getPackageName() == null
            && isElementNumber(functionCall)
            && functionCall.getArgs().size() > 1) {
          result.set(true);
        }
      }
    });
    return result.get();
  }

  private static boolean containsOneRowPerEdge(SelectQuery query) {
    MutableBoolean result = new MutableBoolean();
    // The visitor is applied to the whole query, so every path pattern is inspected.
    new AbstractQueryExpressionVisitor() {
      @Override
      public void visit(QueryPath queryPath) {
        if (queryPath.getRowsPerMatch().getRowsPerMatchType() == RowsPerMatchType.ONE_ROW_PER_EDGE) {
          result.set(true);
        }
      }
    }.visit(query);
    return result.get();
  }

  @Nonnull
  public static Pair<Boolean, String> checkIfVisualizable(@Nonnull GraphQuery graphQuery) {
    QueryType queryType = graphQuery.getQueryType();
    if (queryType == QueryType.MODIFY) {
      return new Pair<>(false, "Cannot visualize modify queries");
    } else if (queryType == QueryType.SELECT) {
      SelectQuery selectQuery = (SelectQuery) graphQuery;
      // A missing graph name, from having neither FROM nor ON, is rejected before any projection
      // is examined.
      if (graphQuery.getGraphName() == null || graphQuery.getGraphName().getName() == null) {
        return new Pair<>(false, "Cannot visualize query without FROM or ON clause");
      }
      if (containsOneRowPerEdge(selectQuery)) {
        return new Pair<>(false, "Cannot visualize query with ONE ROW PER EDGE");
      }
      // Each projected expression is checked in order, and the first failing rule returns at once.
      for (ExpAsVar expAsVar : selectQuery.getProjection().getElements()) {
        QueryExpression exp = expAsVar.getExp();
        if (isNotVisualizableFunction(exp) || isCount(exp)) {
          return new Pair<>(false, "Cannot visualize query with expression of type " + exp.getExpType() + " in SELECT");
        } else if (containsNestedNonVisualizableFunction(exp)) {
          return new Pair<>(false, "Cannot visualize query with expression of type: " + NON_VISUALIZABLE_FUNCTION_CALLS.toString());
        } else if (PgqlUtils.getVariables(exp).size() > 1) {
          return new Pair<>(false, "Cannot visualize query with expression that contains more than one variable.");
        } else if (PgqlUtils.getVariables(exp).stream().anyMatch(v -> v.getVariableType() == QueryVariable.VariableType.PATH)) {
          return new Pair<>(false, "Cannot visualize query with paths in SELECT clause");
        }
      }
      // A GROUP BY whose element list is empty does not cause a rejection.
      if (graphQuery.getGroupBy() != null && !graphQuery.getGroupBy().getElements().isEmpty()) {
        return new Pair<>(false, "Cannot visualize query with GROUP BY");
      } else if (selectQuery.getProjection().isDistinct()) {
        return new Pair<>(false, "Cannot visualize query with DISTINCT");
      }
      return new Pair<>(true, null);
    }
    // Any type that is neither MODIFY nor SELECT reaches this line, and its name is included in
    // the message.
    return new Pair<>(false, "Unknown query type: " + queryType.toString());
  }
}
