/*
 * Part of the stand-in for the PGQL library (the library itself can't be used here): completion
 * suggestions for the text before the cursor, from the words around it and the context's graphs.
 */
package oracle.pgql.lang;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.pgql.lang.editor.completion.PgqlCompletion;
import oracle.pgql.lang.editor.completion.PgqlCompletionContext;

final class Completer {
  private static final List<String> KEYWORDS = Arrays.asList("SELECT", "DISTINCT", "FROM", "MATCH", "ON", "WHERE",
      "GROUP BY", "HAVING", "ORDER BY", "ASC", "DESC", "LIMIT", "OFFSET", "AS", "AND", "OR", "NOT", "IS NULL",
      "IS NOT NULL", "INSERT", "INTO", "VERTEX", "EDGE", "BETWEEN", "LABELS", "PROPERTIES", "UPDATE", "SET", "DELETE",
      "CREATE PROPERTY GRAPH", "DROP PROPERTY GRAPH");
  private static final String NAME = "([A-Za-z_][\\w$]*|\"(?:[^\"]|\"\")*\")";
  private static final Pattern GRAPH = Pattern.compile("(?i)\\bON\\s+" + NAME);
  private static final Pattern BEFORE_PROPERTY = Pattern.compile(NAME + "\\.$");
  private static final Pattern BEFORE_GRAPH = Pattern.compile("(?i)\\b(ON|INTO)\\s+$");

  private Completer() {
  }

  static List<PgqlCompletion> complete(String statement, int cursor, PgqlCompletionContext context) {
    String before = statement.substring(0, Math.max(0, Math.min(cursor, statement.length())));
    int start = before.length();
    while (start > 0 && (Character.isLetterOrDigit(before.charAt(start - 1)) || before.charAt(start - 1) == '_')) {
      start--;
    }
    String prefix = before.substring(start);
    String head = before.substring(0, start);
    Matcher graphMatcher = GRAPH.matcher(statement);
    String graph = graphMatcher.find() ? normalize(graphMatcher.group(1)) : null;

    List<PgqlCompletion> completions = new ArrayList<>();
    Matcher property = BEFORE_PROPERTY.matcher(head);
    if (property.find()) {
      String kind = variableKind(statement, property.group(1));
      if (!"[".equals(kind)) {
        add(completions, context.getVertexProperties(graph), prefix, "vertex property");
      }
      if (!"(".equals(kind)) {
        add(completions, context.getEdgeProperties(graph), prefix, "edge property");
      }
    } else if (head.endsWith(":") || head.endsWith("|")) {
      boolean edge = innermostOpenBracket(head) == '[';
      add(completions, edge ? context.getEdgeLabels(graph) : context.getVertexLabels(graph), prefix,
          edge ? "edge label" : "vertex label");
    } else if (BEFORE_GRAPH.matcher(head).find()) {
      add(completions, context.getGraphNames(), prefix, "graph");
    } else {
      add(completions, KEYWORDS, prefix, "keyword");
    }
    return completions;
  }

  /** An unquoted name upper-cased, a quoted one unquoted, as the parser reads them. */
  private static String normalize(String name) {
    return name.startsWith("\"") ? name.substring(1, name.length() - 1).replace("\"\"", "\"") : name.toUpperCase();
  }

  /** "(" if the variable is bound to a vertex, "[" if to an edge, else {@code null}. */
  private static String variableKind(String statement, String variable) {
    String quoted = Pattern.quote(variable);
    int flags = variable.startsWith("\"") ? 0 : Pattern.CASE_INSENSITIVE;
    for (String bracket : new String[] {"(", "["}) {
      if (Pattern.compile(Pattern.quote(bracket) + "\\s*" + quoted + "(?![\\w$])", flags).matcher(statement).find()) {
        return bracket;
      }
    }
    return null;
  }

  private static char innermostOpenBracket(String text) {
    int depth = 0;
    for (int i = text.length() - 1; i >= 0; i--) {
      char c = text.charAt(i);
      if (c == ')' || c == ']') {
        depth++;
      } else if (c == '(' || c == '[') {
        if (depth == 0) {
          return c;
        }
        depth--;
      }
    }
    return 0;
  }

  private static void add(List<PgqlCompletion> completions, List<String> values, String prefix, String description) {
    for (String value : values) {
      if (value.toUpperCase().startsWith(prefix.toUpperCase())) {
        completions.add(new PgqlCompletion(value, description));
      }
    }
  }
}
