/*
 * Stand-in for the PGQL library's utilities (the library itself can't be used here): the
 * variables of an expression, and printing identifiers and string literals.
 */
package oracle.pgql.lang.ir;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import oracle.pgql.lang.util.AbstractQueryExpressionVisitor;

public final class PgqlUtils {
  /** Words that are printed quoted when they are identifiers. */
  public static final Set<String> RESERVED_WORDS = new HashSet<>(Arrays.asList("SELECT", "FROM", "MATCH", "WHERE",
      "GROUP", "BY", "HAVING", "ORDER", "LIMIT", "OFFSET", "AS", "ON", "DISTINCT", "AND", "OR", "NOT", "IS", "NULL",
      "TRUE", "FALSE", "ASC", "DESC", "INSERT", "INTO", "VERTEX", "EDGE", "LABELS", "PROPERTIES", "BETWEEN",
      "UPDATE", "SET", "DELETE", "CREATE", "DROP"));

  private static final Pattern PLAIN_UPPER_CASE = Pattern.compile("[A-Z][A-Z0-9_]*");

  private PgqlUtils() {
  }

  /**
   * The variables that the expression refers to directly (aliases are not followed).
   */
  public static Set<QueryVariable> getVariables(QueryExpression exp) {
    Set<QueryVariable> variables = new LinkedHashSet<>();
    exp.accept(new AbstractQueryExpressionVisitor() {
      @Override
      public void visit(QueryExpression.VarRef varRef) {
        variables.add(varRef.getVariable());
      }

      @Override
      public void visit(QueryExpression.PropertyAccess propertyAccess) {
        variables.add(propertyAccess.getVariable());
      }
    });
    return variables;
  }

  /**
   * An upper-case plain identifier that is no reserved word is printed as it is; any other is
   * double-quoted, with inner double quotes doubled.
   */
  public static String printIdentifier(String identifier) {
    if (PLAIN_UPPER_CASE.matcher(identifier).matches() && !RESERVED_WORDS.contains(identifier)) {
      return identifier;
    }
    return '"' + identifier.replace("\"", "\"\"") + '"';
  }

  /** A single-quoted string literal, with inner single quotes doubled. */
  public static String printLiteral(String value) {
    return "'" + value.replace("'", "''") + "'";
  }

  /** The name of a SELECT or GROUP BY item that has no alias. */
  public static String defaultName(QueryExpression exp) {
    switch (exp.getExpType()) {
      case VARREF:
        return ((QueryExpression.VarRef) exp).getVariable().getName();
      case PROP_ACCESS:
        return ((QueryExpression.PropertyAccess) exp).getPropertyName();
      default:
        return exp.toString();
    }
  }

  public static String join(List<?> elements) {
    return elements.stream().map(String::valueOf).collect(Collectors.joining(", "));
  }
}
