/*
 * Reads a PGQL query's SELECT projection for the graph enhancer. It matches property references
 * against known property names, follows SELECT aliases back to the variable they wrap, and filters
 * projection elements by expression class. The two recursivelyDereference overloads call each
 * other: the expression form pulls a variable out of a VARREF or PROP_ACCESS, and the variable
 * form unwraps ExpAsVar aliases. getVariableProjectionsOfVarType joins the class filter with that
 * unwrapping to keep only vertex or edge references.
 */
package oracle.pgx.graphviz.library.enhancer;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nonnull;

import oracle.pgql.lang.ir.ExpAsVar;
import oracle.pgql.lang.ir.GraphQuery;
import oracle.pgql.lang.ir.QueryEdge;
import oracle.pgql.lang.ir.QueryExpression;
import oracle.pgql.lang.ir.QueryVariable;
import oracle.pgql.lang.ir.QueryVertex;
import oracle.pgql.lang.ir.SelectQuery;

public class EnhancerUtil {
  /**
   * Returns null if not found
   */
  public static String getPropertyNameFromReference(Set<String> propertyNames, String propertyReference) {
    // An exact match is checked first, so a name whose casing matches wins over names that differ
    // only in case.
    if (propertyNames.contains(propertyReference)) {
      return propertyReference;
    }

    // Only a reference written entirely in upper case is matched ignoring case. Given {"name"},
    // "NAME" returns "name", but "Name" returns null. If several names match, the first one in the
    // set's iteration order is returned.
    if (propertyReference.toUpperCase().equals(propertyReference)) {
      for (String property : propertyNames) {
        if (property.equalsIgnoreCase(propertyReference)) {
          return property;
        }
      }
    }

    return null;
  }

  public static QueryVariable recursivelyDereference(QueryExpression expression, boolean dereferencePropRef) {
    QueryVariable variable = null;

    // A VARREF always yields its variable. A PROP_ACCESS such as n.age yields n only when
    // dereferencePropRef is true. Any other expression leaves variable null, and null is returned.
    if (expression.getExpType() == QueryExpression.ExpressionType.VARREF) {
      QueryExpression.VarRef varRef = (QueryExpression.VarRef) expression;
      variable = varRef.getVariable();
    } else if (dereferencePropRef && expression.getExpType() == QueryExpression.ExpressionType.PROP_ACCESS) {
      QueryExpression.PropertyAccess propRef = (QueryExpression.PropertyAccess) expression;
      variable = propRef.getVariable();
    }

    if (variable != null && variable.getVariableType() == QueryVariable.VariableType.EXP_AS_VAR) {
      return recursivelyDereference(variable);
    }

    return variable;
  }

  public static QueryVariable recursivelyDereference(QueryVariable var) {
    if (var.getVariableType() == QueryVariable.VariableType.EXP_AS_VAR) {
      ExpAsVar expAsVar = (ExpAsVar) var;
      // Passing false stops at an alias of a property access such as SELECT n.age AS a, so that
      // alias is not resolved to n.
      QueryVariable dereferencedVariable = recursivelyDereference(expAsVar.getExp(), false);
      // When the alias wraps an expression that is not a variable reference, the alias itself is
      // returned, so a non-null argument never gives a null result.
      return dereferencedVariable == null ? expAsVar : dereferencedVariable;
    }
    return var;
  }

  @Nonnull
  public static <T extends QueryExpression> Stream<T> getProjectionsFromQueryOfType(@Nonnull GraphQuery query,
      @Nonnull Class<T> expressionType) {
    // The query is cast to SelectQuery without a check, so a non-SELECT query throws
    // ClassCastException. The filter tests the runtime class, so subclasses of expressionType also
    // pass.
    return ((SelectQuery) query).getProjection().getElements().stream()
        .map(ExpAsVar::getExp)
        .filter(exp -> expressionType.isAssignableFrom(exp.getClass()))
        .map(expressionType::cast);
  }

  @Nonnull
  public static <T extends QueryExpression> Stream<ExpAsVar> getProjectionsOfType(@Nonnull Class<T> expressionType,
      @Nonnull List<ExpAsVar> listEdgesVertices) {
    return listEdgesVertices.stream()
        .filter(expAsVar -> expressionType.isAssignableFrom(expAsVar.getExp().getClass()));
  }

  /**
   * @param includeVertices
   *          control if vertices should be included in returned stream.
   * @param includeEdges
   *          control if edges should be included in returned stream.
   * @param listEdgesVertices
   *          list of ExpAsVar @link ExpAsVar
   * @return Stream of ExpAsVar which are again VarRef expression
   */
  @Nonnull
  public static Stream<ExpAsVar> getVariableProjectionsOfVarType(boolean includeVertices,
      boolean includeEdges,
      @Nonnull List<ExpAsVar> listEdgesVertices) {
    return getProjectionsOfType(QueryExpression.VarRef.class, listEdgesVertices)
        .filter(expAsVar -> {
          // The projection element is unwrapped through any chain of aliases to the vertex or edge
          // variable underneath.
          QueryVariable baseVar = recursivelyDereference(expAsVar);
          // && binds tighter than ||, so each flag gates only its own variable kind.
          return includeVertices && baseVar instanceof QueryVertex
              || includeEdges && baseVar instanceof QueryEdge;
        });
  }

  @Nonnull
  public static Set<String> getProjectedVariableNamesFromQuery(@Nonnull GraphQuery query) {
    // The names come from the referenced variables rather than the SELECT aliases, and the set
    // drops duplicates.
    return getProjectionsFromQueryOfType(query, QueryExpression.VarRef.class)
        .map(QueryExpression.VarRef::getVariable)
        .map(QueryVariable::getName)
        .collect(Collectors.toSet());
  }
}
