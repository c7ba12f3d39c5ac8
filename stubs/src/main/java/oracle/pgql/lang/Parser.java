/*
 * Part of the stand-in for the PGQL library (the library itself can't be used here): reads the
 * PGQL subset that this project uses into the IR of oracle.pgql.lang.ir and oracle.pgql.lang.ddl.
 *
 * SELECT [DISTINCT] items FROM MATCH pattern [ON g] (, MATCH pattern [ON g])* [WHERE] [GROUP BY]
 * [HAVING] [ORDER BY] [LIMIT] [OFFSET]; INSERT [INTO g] VERTEX|EDGE ..., UPDATE v SET (...),
 * DELETE v, each optionally FROM MATCH ...; CREATE PROPERTY GRAPH; DROP PROPERTY GRAPH.
 * Unquoted identifiers are upper-cased, quoted ones kept. The clauses of a query are read in the
 * order their variables need (FROM first), so a name is bound to its variable object at once.
 */
package oracle.pgql.lang;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.pgql.lang.ddl.CreatePropertyGraph;
import oracle.pgql.lang.ddl.DropPropertyGraph;
import oracle.pgql.lang.ddl.EdgeTable;
import oracle.pgql.lang.ddl.Label;
import oracle.pgql.lang.ddl.VertexTable;
import oracle.pgql.lang.ir.Direction;
import oracle.pgql.lang.ir.ExpAsVar;
import oracle.pgql.lang.ir.GraphPattern;
import oracle.pgql.lang.ir.GroupBy;
import oracle.pgql.lang.ir.OrderByElem;
import oracle.pgql.lang.ir.PgqlStatement;
import oracle.pgql.lang.ir.PgqlUtils;
import oracle.pgql.lang.ir.Projection;
import oracle.pgql.lang.ir.QueryEdge;
import oracle.pgql.lang.ir.QueryExpression;
import oracle.pgql.lang.ir.QueryExpression.ExpressionType;
import oracle.pgql.lang.ir.QueryVariable;
import oracle.pgql.lang.ir.QueryVertex;
import oracle.pgql.lang.ir.SchemaQualifiedName;
import oracle.pgql.lang.ir.SelectQuery;
import oracle.pgql.lang.ir.TableExpression;
import oracle.pgql.lang.ir.modify.DeleteClause;
import oracle.pgql.lang.ir.modify.ElementInsertion;
import oracle.pgql.lang.ir.modify.InsertClause;
import oracle.pgql.lang.ir.modify.Modification;
import oracle.pgql.lang.ir.modify.ModifyQuery;
import oracle.pgql.lang.ir.modify.SetPropertyExpression;
import oracle.pgql.lang.ir.modify.UpdateClause;

final class Parser {
  private enum Kind { WORD, QUOTED, STRING, NUMBER, SYMBOL, BIND, END }

  private static final class Token {
    final Kind kind;
    final String text;
    final String raw;
    final int position;
    final int bindIndex;

    Token(Kind kind, String text, String raw, int position, int bindIndex) {
      this.kind = kind;
      this.text = text;
      this.raw = raw;
      this.position = position;
      this.bindIndex = bindIndex;
    }
  }

  private static final List<String> SELECT_CLAUSES =
      Arrays.asList("SELECT", "FROM", "WHERE", "GROUP", "HAVING", "ORDER", "LIMIT", "OFFSET");
  private static final List<String> MODIFY_CLAUSES =
      Arrays.asList("INSERT", "UPDATE", "DELETE", "FROM", "WHERE", "GROUP", "HAVING", "ORDER", "LIMIT", "OFFSET");
  /**
   * Only COUNT, MIN, MAX, SUM and AVG are read as aggregations in this stub, so an aggregate that
   * PGQL also defines, such as ARRAY_AGG, is read here as a plain function call instead.
   */
  private static final Map<String, ExpressionType> AGGREGATES = new HashMap<>();
  private static final Map<String, ExpressionType> COMPARISONS = new HashMap<>();

  static {
    AGGREGATES.put("COUNT", ExpressionType.AGGR_COUNT);
    AGGREGATES.put("MIN", ExpressionType.AGGR_MIN);
    AGGREGATES.put("MAX", ExpressionType.AGGR_MAX);
    AGGREGATES.put("SUM", ExpressionType.AGGR_SUM);
    AGGREGATES.put("AVG", ExpressionType.AGGR_AVG);
    COMPARISONS.put("=", ExpressionType.EQUAL);
    COMPARISONS.put("<>", ExpressionType.NOT_EQUAL);
    COMPARISONS.put("!=", ExpressionType.NOT_EQUAL);
    COMPARISONS.put("<", ExpressionType.LESS);
    COMPARISONS.put("<=", ExpressionType.LESS_EQUAL);
    COMPARISONS.put(">", ExpressionType.GREATER);
    COMPARISONS.put(">=", ExpressionType.GREATER_EQUAL);
  }

  private final String text;
  private final List<Token> tokens = new ArrayList<>();
  private int pos;
  private int end;
  private int anonymousCount;
  /** Variables by name: those of the pattern, then group and select aliases as they come in scope. */
  private final Map<String, QueryVariable> scope = new HashMap<>();
  private SchemaQualifiedName onGraph;

  private Parser(String text) throws PgqlException {
    this.text = text;
    tokenize();
  }

  static PgqlStatement parse(String text) throws PgqlException {
    Parser parser = new Parser(text);
    parser.end = parser.tokens.size() - 1;
    if (parser.peekWord("CREATE")) {
      return parser.createPropertyGraph();
    } else if (parser.peekWord("DROP")) {
      return parser.dropPropertyGraph();
    }
    return parser.query();
  }

  // ---------------------------------------------------------------- tokens

  private void tokenize() throws PgqlException {
    int i = 0;
    int binds = 0;
    while (i < text.length()) {
      char c = text.charAt(i);
      int start = i;
      if (Character.isWhitespace(c)) {
        i++;
      } else if (text.startsWith("/*", i)) {
        int close = text.indexOf("*/", i + 2);
        if (close < 0) {
          throw error(i, "unterminated comment");
        }
        i = close + 2;
      } else if (c == '"' || c == '\'') {
        StringBuilder value = new StringBuilder();
        i++;
        while (true) {
          if (i >= text.length()) {
            throw error(start, "unterminated " + (c == '"' ? "identifier" : "string"));
          }
          if (text.charAt(i) == c) {
            if (i + 1 < text.length() && text.charAt(i + 1) == c) {
              value.append(c);
              i += 2;
              continue;
            }
            i++;
            break;
          }
          value.append(text.charAt(i++));
        }
        String v = value.toString();
        tokens.add(new Token(c == '"' ? Kind.QUOTED : Kind.STRING, v, v, start, 0));
      } else if (Character.isLetter(c) || c == '_') {
        while (i < text.length() && (Character.isLetterOrDigit(text.charAt(i)) || "_$".indexOf(text.charAt(i)) >= 0)) {
          i++;
        }
        String raw = text.substring(start, i);
        tokens.add(new Token(Kind.WORD, raw.toUpperCase(), raw, start, 0));
      } else if (Character.isDigit(c)) {
        while (i < text.length() && Character.isDigit(text.charAt(i))) {
          i++;
        }
        if (i + 1 < text.length() && text.charAt(i) == '.' && Character.isDigit(text.charAt(i + 1))) {
          i++;
          while (i < text.length() && Character.isDigit(text.charAt(i))) {
            i++;
          }
        }
        String number = text.substring(start, i);
        tokens.add(new Token(Kind.NUMBER, number, number, start, 0));
      } else if (c == '?') {
        i++;
        tokens.add(new Token(Kind.BIND, "?", "?", start, ++binds));
      } else {
        String two = i + 1 < text.length() ? text.substring(i, i + 2) : "";
        String symbol = Arrays.asList("<=", ">=", "<>", "!=").contains(two) ? two : String.valueOf(c);
        // A doubled bar is read here as two single bar symbols, so the string concatenation
        // operator of PGQL is not recognized in this stub and fails where an operand is expected.
        if ("()[],.:|*+-/%=<>;".indexOf(c) < 0 && symbol.length() == 1) {
          throw error(i, "unexpected character '" + c + "'");
        }
        i += symbol.length();
        tokens.add(new Token(Kind.SYMBOL, symbol, symbol, start, 0));
      }
    }
    while (!tokens.isEmpty() && isSymbolToken(tokens.get(tokens.size() - 1), ";")) {
      tokens.remove(tokens.size() - 1);
    }
    tokens.add(new Token(Kind.END, "", "", text.length(), 0));
  }

  private static boolean isSymbolToken(Token token, String symbol) {
    return token.kind == Kind.SYMBOL && token.text.equals(symbol);
  }

  private PgqlException error(int position, String message) {
    return new PgqlException("Error at position " + position + ": " + message);
  }

  private PgqlException error(String message) {
    return error(peek().position, message);
  }

  private Token peek() {
    return pos < end ? tokens.get(pos) : tokens.get(tokens.size() - 1);
  }

  private Token peek(int ahead) {
    return pos + ahead < end ? tokens.get(pos + ahead) : tokens.get(tokens.size() - 1);
  }

  private boolean peekWord(String word) {
    return peek().kind == Kind.WORD && peek().text.equals(word);
  }

  private boolean peekSymbol(String symbol) {
    return isSymbolToken(peek(), symbol);
  }

  private boolean acceptWord(String word) {
    if (peekWord(word)) {
      pos++;
      return true;
    }
    return false;
  }

  private boolean acceptSymbol(String symbol) {
    if (peekSymbol(symbol)) {
      pos++;
      return true;
    }
    return false;
  }

  private void expectWord(String word) throws PgqlException {
    if (!acceptWord(word)) {
      throw error("expected " + word + " but found " + describe(peek()));
    }
  }

  private void expectSymbol(String symbol) throws PgqlException {
    if (!acceptSymbol(symbol)) {
      throw error("expected '" + symbol + "' but found " + describe(peek()));
    }
  }

  private static String describe(Token token) {
    return token.kind == Kind.END ? "the end of the statement" : "'" + token.raw + "'";
  }

  private boolean peekIdentifier() {
    Token token = peek();
    return token.kind == Kind.QUOTED || token.kind == Kind.WORD && !PgqlUtils.RESERVED_WORDS.contains(token.text);
  }

  /** A variable or graph name: no reserved word unless quoted. */
  private String identifier() throws PgqlException {
    if (!peekIdentifier()) {
      throw error("expected an identifier but found " + describe(peek()));
    }
    return tokens.get(pos++).text;
  }

  /** A label, property or column name: any word. */
  private String name() throws PgqlException {
    Token token = peek();
    if (token.kind != Kind.WORD && token.kind != Kind.QUOTED) {
      throw error("expected a name but found " + describe(token));
    }
    pos++;
    return token.text;
  }

  private SchemaQualifiedName qualifiedName() throws PgqlException {
    String first = identifier();
    if (acceptSymbol(".")) {
      return new SchemaQualifiedName(first, identifier());
    }
    return new SchemaQualifiedName(null, first);
  }

  private List<String> nameList() throws PgqlException {
    expectSymbol("(");
    List<String> names = new ArrayList<>();
    do {
      names.add(name());
    } while (acceptSymbol(","));
    expectSymbol(")");
    return names;
  }

  private interface ClauseReader<T> {
    T read() throws PgqlException;
  }

  /** Reads the tokens of one clause, which must be used up. */
  private <T> T inClause(int[] range, ClauseReader<T> reader) throws PgqlException {
    if (range == null) {
      return null;
    }
    int savedPos = pos;
    int savedEnd = end;
    pos = range[0];
    end = range[1];
    T result = reader.read();
    if (pos != end) {
      throw error("unexpected " + describe(peek()));
    }
    pos = savedPos;
    end = savedEnd;
    return result;
  }

  // ---------------------------------------------------------------- queries

  private PgqlStatement query() throws PgqlException {
    boolean select = peekWord("SELECT");
    List<String> order = select ? SELECT_CLAUSES : MODIFY_CLAUSES;
    Map<String, int[]> clauses = splitClauses(order);

    List<TableExpression> tableExpressions = new ArrayList<>();
    inClause(clauses.get("FROM"), () -> tableExpressions.add(graphPattern()));
    QueryExpression where = inClause(clauses.get("WHERE"), this::expression);
    List<ExpAsVar> groupElements = inClause(clauses.get("GROUP"), this::expAsVars);
    GroupBy groupBy = groupElements == null ? null : new GroupBy(groupElements);
    if (groupElements != null) {
      groupElements.forEach(element -> scope.putIfAbsent(element.getName(), element));
    }

    Projection projection = null;
    List<Modification> modifications = new ArrayList<>();
    if (select) {
      projection = inClause(clauses.get("SELECT"), () -> {
        boolean distinct = acceptWord("DISTINCT");
        return new Projection(distinct, expAsVars());
      });
      projection.getElements().forEach(element -> scope.putIfAbsent(element.getName(), element));
    } else {
      if (clauses.containsKey("INSERT")) {
        modifications.add(inClause(clauses.get("INSERT"), this::insertClause));
      }
      if (clauses.containsKey("UPDATE")) {
        modifications.add(inClause(clauses.get("UPDATE"), this::updateClause));
      }
      if (clauses.containsKey("DELETE")) {
        modifications.add(inClause(clauses.get("DELETE"), this::deleteClause));
      }
    }

    QueryExpression having = inClause(clauses.get("HAVING"), this::expression);
    List<OrderByElem> orderBy = new ArrayList<>();
    inClause(clauses.get("ORDER"), () -> {
      do {
        QueryExpression exp = expression();
        boolean ascending = !acceptWord("DESC");
        if (ascending) {
          acceptWord("ASC");
        }
        orderBy.add(new OrderByElem(exp, ascending));
      } while (acceptSymbol(","));
      return orderBy;
    });
    QueryExpression limit = inClause(clauses.get("LIMIT"), this::primary);
    QueryExpression offset = inClause(clauses.get("OFFSET"), this::primary);

    if (select) {
      return new SelectQuery(projection, onGraph, tableExpressions, where, groupBy, having, orderBy, limit, offset);
    }
    return new ModifyQuery(modifications, onGraph, tableExpressions, where, groupBy, having, orderBy, limit, offset);
  }

  /**
   * The token ranges of the clauses, after their keywords, by first keyword. The clauses must come
   * in the given order (LIMIT and OFFSET either way round), each at most once.
   */
  private Map<String, int[]> splitClauses(List<String> order) throws PgqlException {
    Map<String, int[]> clauses = new LinkedHashMap<>();
    int depth = 0;
    int rank = -1;
    int[] current = null;
    for (int i = 0; i < end; i++) {
      Token token = tokens.get(i);
      boolean afterDot = i > 0 && tokens.get(i - 1).kind == Kind.SYMBOL && ".:|".contains(tokens.get(i - 1).text);
      if (isSymbolToken(token, "(") || isSymbolToken(token, "[")) {
        depth++;
      } else if (isSymbolToken(token, ")") || isSymbolToken(token, "]")) {
        depth--;
      } else if (depth == 0 && token.kind == Kind.WORD && order.contains(token.text) && !afterDot) {
        int tokenRank = Math.min(order.indexOf(token.text), order.indexOf("LIMIT"));
        if (clauses.containsKey(token.text) || tokenRank < rank || i == 0 && tokenRank != 0 && !clausesMayStart(token)) {
          throw error(token.position, "unexpected " + token.raw);
        }
        rank = tokenRank;
        int start = i + 1;
        if (token.text.equals("GROUP") || token.text.equals("ORDER")) {
          if (!(tokens.get(start).kind == Kind.WORD && tokens.get(start).text.equals("BY"))) {
            throw error(tokens.get(start).position, "expected BY after " + token.raw);
          }
          start++;
        }
        if (current != null) {
          current[1] = i;
        }
        current = new int[] {start, end};
        clauses.put(token.text, current);
      } else if (i == 0) {
        throw error(token.position, "expected SELECT, INSERT, UPDATE, DELETE, CREATE or DROP");
      }
    }
    if (clauses.isEmpty()) {
      throw error(0, "empty statement");
    }
    if (order == SELECT_CLAUSES && !clauses.containsKey("FROM")) {
      throw error(text.length(), "expected FROM");
    }
    return clauses;
  }

  private static boolean clausesMayStart(Token token) {
    return Arrays.asList("INSERT", "UPDATE", "DELETE").contains(token.text);
  }

  private GraphPattern graphPattern() throws PgqlException {
    GraphPattern pattern = new GraphPattern();
    do {
      expectWord("MATCH");
      path(pattern);
      while (peekSymbol(",") && isSymbolToken(peek(1), "(")) {
        pos++;
        path(pattern);
      }
      if (acceptWord("ON")) {
        SchemaQualifiedName graph = qualifiedName();
        if (onGraph != null && !onGraph.toString().equals(graph.toString())) {
          throw error("all MATCH clauses must be ON the same graph");
        }
        onGraph = graph;
      }
    } while (acceptSymbol(","));
    return pattern;
  }

  private void path(GraphPattern pattern) throws PgqlException {
    QueryVertex left = vertex(pattern);
    while (peekSymbol("-") || peekSymbol("<")) {
      boolean incoming = acceptSymbol("<");
      expectSymbol("-");
      String name = null;
      List<String> labels = new ArrayList<>();
      if (acceptSymbol("[")) {
        if (peekIdentifier()) {
          name = identifier();
        }
        labels = labels();
        expectSymbol("]");
        expectSymbol("-");
      } else if (peekSymbol("/")) {
        throw error("path patterns are not supported");
      }
      boolean outgoing = acceptSymbol(">");
      if (incoming && outgoing) {
        throw error("an edge can't point both ways");
      }
      QueryVertex right = vertex(pattern);
      if (name != null && scope.containsKey(name)) {
        throw error("variable " + name + " is bound twice");
      }
      QueryEdge edge = new QueryEdge(name == null ? "anonymous_edge_" + ++anonymousCount : name, name == null,
          incoming ? right : left, incoming ? left : right, incoming || outgoing ? Direction.OUTGOING : Direction.ANY);
      edge.getLabels().addAll(labels);
      scope.put(edge.getName(), edge);
      pattern.getConnections().add(edge);
      left = right;
    }
  }

  private QueryVertex vertex(GraphPattern pattern) throws PgqlException {
    expectSymbol("(");
    String name = peekIdentifier() ? identifier() : null;
    List<String> labels = labels();
    expectSymbol(")");
    QueryVariable known = name == null ? null : scope.get(name);
    if (known != null && !(known instanceof QueryVertex)) {
      throw error("variable " + name + " is not a vertex");
    }
    QueryVertex vertex = known != null ? (QueryVertex) known
        : new QueryVertex(name == null ? "anonymous_vertex_" + ++anonymousCount : name, name == null);
    if (!labels.isEmpty() && !vertex.getLabels().isEmpty() && !labels.equals(vertex.getLabels())) {
      throw error("vertex " + name + " is given different labels");
    }
    if (vertex.getLabels().isEmpty()) {
      vertex.getLabels().addAll(labels);
    }
    scope.put(vertex.getName(), vertex);
    pattern.getVertices().add(vertex);
    return vertex;
  }

  private List<String> labels() throws PgqlException {
    List<String> labels = new ArrayList<>();
    if (acceptSymbol(":") || acceptWord("IS")) {
      do {
        labels.add(name());
      } while (acceptSymbol("|"));
    }
    return labels;
  }

  private List<ExpAsVar> expAsVars() throws PgqlException {
    List<ExpAsVar> elements = new ArrayList<>();
    do {
      QueryExpression exp = expression();
      if (acceptWord("AS")) {
        elements.add(new ExpAsVar(exp, identifier(), false));
      } else {
        elements.add(new ExpAsVar(exp, PgqlUtils.defaultName(exp), true));
      }
    } while (acceptSymbol(","));
    return elements;
  }

  private InsertClause insertClause() throws PgqlException {
    SchemaQualifiedName into = acceptWord("INTO") ? qualifiedName() : null;
    List<ElementInsertion> insertions = new ArrayList<>();
    do {
      boolean vertex = acceptWord("VERTEX");
      if (!vertex) {
        expectWord("EDGE");
      }
      String name = peekIdentifier() ? identifier() : null;
      if (name != null && scope.containsKey(name)) {
        throw error("variable " + name + " is bound twice");
      }
      String generated = name != null ? name : (vertex ? "anonymous_vertex_" : "anonymous_edge_") + ++anonymousCount;
      QueryVariable element;
      if (vertex) {
        element = new QueryVertex(generated, name == null);
      } else {
        expectWord("BETWEEN");
        QueryVertex src = vertexReference();
        expectWord("AND");
        element = new QueryEdge(generated, name == null, src, vertexReference(), Direction.OUTGOING);
      }
      scope.put(generated, element);
      List<String> labels = new ArrayList<>();
      if (acceptWord("LABELS")) {
        labels = nameList();
      }
      List<SetPropertyExpression> properties = new ArrayList<>();
      if (acceptWord("PROPERTIES")) {
        expectSymbol("(");
        properties = setPropertyExpressions();
        expectSymbol(")");
      }
      insertions.add(new ElementInsertion(element, labels, properties));
    } while (acceptSymbol(","));
    return new InsertClause(into, insertions);
  }

  private QueryVertex vertexReference() throws PgqlException {
    QueryVariable variable = resolve(identifier());
    if (!(variable instanceof QueryVertex)) {
      throw error("variable " + variable.getName() + " is not a vertex");
    }
    return (QueryVertex) variable;
  }

  private List<SetPropertyExpression> setPropertyExpressions() throws PgqlException {
    List<SetPropertyExpression> sets = new ArrayList<>();
    do {
      QueryVariable element = resolve(identifier());
      expectSymbol(".");
      QueryExpression.PropertyAccess target = new QueryExpression.PropertyAccess(element, name());
      expectSymbol("=");
      sets.add(new SetPropertyExpression(target, expression()));
    } while (acceptSymbol(","));
    return sets;
  }

  private UpdateClause updateClause() throws PgqlException {
    List<SetPropertyExpression> sets = new ArrayList<>();
    do {
      QueryVariable element = resolve(identifier());
      expectWord("SET");
      expectSymbol("(");
      for (SetPropertyExpression set : setPropertyExpressions()) {
        if (set.getPropertyAccess().getVariable() != element) {
          throw error("UPDATE " + element.getName() + " can only set properties of " + element.getName());
        }
        sets.add(set);
      }
      expectSymbol(")");
    } while (acceptSymbol(","));
    return new UpdateClause(sets);
  }

  private DeleteClause deleteClause() throws PgqlException {
    List<QueryExpression.VarRef> elements = new ArrayList<>();
    do {
      elements.add(new QueryExpression.VarRef(resolve(identifier())));
    } while (acceptSymbol(","));
    return new DeleteClause(elements);
  }

  private QueryVariable resolve(String name) throws PgqlException {
    QueryVariable variable = scope.get(name);
    if (variable == null) {
      throw error(tokens.get(pos - 1).position, "unresolved variable " + name);
    }
    return variable;
  }

  // ---------------------------------------------------------------- expressions

  private QueryExpression expression() throws PgqlException {
    QueryExpression exp = conjunction();
    while (acceptWord("OR")) {
      exp = new QueryExpression.BinaryExpression(ExpressionType.OR, exp, conjunction());
    }
    return exp;
  }

  private QueryExpression conjunction() throws PgqlException {
    QueryExpression exp = negation();
    while (acceptWord("AND")) {
      exp = new QueryExpression.BinaryExpression(ExpressionType.AND, exp, negation());
    }
    return exp;
  }

  private QueryExpression negation() throws PgqlException {
    if (acceptWord("NOT")) {
      return new QueryExpression.UnaryExpression(ExpressionType.NOT, negation());
    }
    QueryExpression exp = binary(this::term, "+", "-");
    ExpressionType comparison = peek().kind == Kind.SYMBOL ? COMPARISONS.get(peek().text) : null;
    if (comparison != null) {
      pos++;
      return new QueryExpression.BinaryExpression(comparison, exp, binary(this::term, "+", "-"));
    }
    if (acceptWord("IS")) {
      boolean not = acceptWord("NOT");
      expectWord("NULL");
      return new QueryExpression.UnaryExpression(not ? ExpressionType.IS_NOT_NULL : ExpressionType.IS_NULL, exp);
    }
    return exp;
  }

  private QueryExpression term() throws PgqlException {
    return binary(this::factor, "*", "/", "%");
  }

  private QueryExpression binary(ClauseReader<QueryExpression> operand, String... operators) throws PgqlException {
    QueryExpression exp = operand.read();
    while (peek().kind == Kind.SYMBOL && Arrays.asList(operators).contains(peek().text)) {
      String operator = tokens.get(pos++).text;
      ExpressionType type = Arrays.stream(ExpressionType.values())
          .filter(t -> operator.equals(t.getSymbol()) && t != ExpressionType.UMIN).findFirst().get();
      exp = new QueryExpression.BinaryExpression(type, exp, operand.read());
    }
    return exp;
  }

  private QueryExpression factor() throws PgqlException {
    if (acceptSymbol("-")) {
      return new QueryExpression.UnaryExpression(ExpressionType.UMIN, factor());
    }
    return primary();
  }

  private QueryExpression primary() throws PgqlException {
    Token token = peek();
    switch (token.kind) {
      case NUMBER:
        pos++;
        return token.text.contains(".")
            ? new QueryExpression.Constant(ExpressionType.DECIMAL, Double.valueOf(token.text))
            : new QueryExpression.Constant(ExpressionType.INTEGER, Long.valueOf(token.text));
      case STRING:
        pos++;
        return new QueryExpression.Constant(ExpressionType.STRING, token.text);
      case BIND:
        pos++;
        return new QueryExpression.BindVariable(token.bindIndex);
      case SYMBOL:
        if (acceptSymbol("(")) {
          QueryExpression exp = expression();
          expectSymbol(")");
          return exp;
        }
        break;
      case WORD:
        if (isSymbolToken(peek(1), "(")) {
          return call(null);
        } else if (acceptWord("TRUE") || acceptWord("FALSE")) {
          return new QueryExpression.Constant(ExpressionType.BOOLEAN, token.text.equals("TRUE"));
        } else if (acceptWord("NULL")) {
          return new QueryExpression.Constant(ExpressionType.NULL, null);
        }
        break;
      default:
        break;
    }
    String name = identifier();
    if (!acceptSymbol(".")) {
      return new QueryExpression.VarRef(resolve(name));
    }
    if (acceptSymbol("*")) {
      return new QueryExpression.AllProperties(new QueryExpression.VarRef(resolve(name)));
    }
    if (peek().kind == Kind.WORD && isSymbolToken(peek(1), "(")) {
      return call(tokens.get(pos - 2).raw);
    }
    QueryVariable variable = resolve(name);
    return new QueryExpression.PropertyAccess(variable, name());
  }

  /** A function call or an aggregation; the function name is kept as written. */
  private QueryExpression call(String packageName) throws PgqlException {
    Token nameToken = tokens.get(pos++);
    expectSymbol("(");
    ExpressionType aggregate = packageName == null ? AGGREGATES.get(nameToken.text) : null;
    if (aggregate != null) {
      boolean distinct = acceptWord("DISTINCT");
      QueryExpression exp = aggregate == ExpressionType.AGGR_COUNT && acceptSymbol("*") ? null : expression();
      expectSymbol(")");
      return new QueryExpression.Aggregation(aggregate, distinct, exp);
    }
    List<QueryExpression> args = new ArrayList<>();
    if (!acceptSymbol(")")) {
      do {
        args.add(expression());
      } while (acceptSymbol(","));
      expectSymbol(")");
    }
    return new QueryExpression.FunctionCall(packageName, nameToken.raw, args);
  }

  // ---------------------------------------------------------------- DDL

  private CreatePropertyGraph createPropertyGraph() throws PgqlException {
    expectWord("CREATE");
    expectWord("PROPERTY");
    expectWord("GRAPH");
    SchemaQualifiedName graphName = qualifiedName();
    expectWord("VERTEX");
    expectWord("TABLES");
    List<VertexTable> vertexTables = new ArrayList<>();
    tableList(() -> vertexTables.add(elementTable(false)));
    List<EdgeTable> edgeTables = new ArrayList<>();
    if (acceptWord("EDGE")) {
      expectWord("TABLES");
      tableList(() -> edgeTables.add((EdgeTable) elementTable(true)));
    }
    List<String> options = new ArrayList<>();
    if (acceptWord("OPTIONS")) {
      options = nameList();
    }
    expectEnd();
    return new CreatePropertyGraph(graphName, vertexTables, edgeTables, options, text.trim());
  }

  private void tableList(ClauseReader<Boolean> table) throws PgqlException {
    expectSymbol("(");
    if (!acceptSymbol(")")) {
      do {
        table.read();
      } while (acceptSymbol(","));
      expectSymbol(")");
    }
  }

  private VertexTable elementTable(boolean edge) throws PgqlException {
    SchemaQualifiedName tableName = qualifiedName();
    String alias = acceptWord("AS") ? identifier() : tableName.getName();
    List<String> key = acceptWord("KEY") ? nameList() : Collections.emptyList();
    String[] vertexTables = new String[2];
    List<List<String>> keys = new ArrayList<>();
    if (edge) {
      for (int i = 0; i < 2; i++) {
        expectWord(i == 0 ? "SOURCE" : "DESTINATION");
        List<String> columns = Collections.emptyList();
        if (acceptWord("KEY")) {
          columns = nameList();
          expectWord("REFERENCES");
        }
        vertexTables[i] = identifier();
        keys.add(columns);
        keys.add(peekSymbol("(") ? nameList() : Collections.emptyList());
      }
    }
    List<Label> labels = new ArrayList<>();
    while (acceptWord("LABEL")) {
      labels.add(labelProperties(name()));
    }
    if (labels.isEmpty()) {
      labels.add(labelProperties(alias));
    }
    if (edge) {
      return new EdgeTable(tableName, alias, key, labels, vertexTables[0], keys.get(0), keys.get(1), vertexTables[1],
          keys.get(2), keys.get(3));
    }
    return new VertexTable(tableName, alias, key, labels);
  }

  private Label labelProperties(String label) throws PgqlException {
    Map<String, String> properties = new LinkedHashMap<>();
    if (acceptWord("NO")) {
      expectWord("PROPERTIES");
      return new Label(label, false, Collections.emptyList(), properties);
    }
    if (!acceptWord("PROPERTIES")) {
      return new Label(label, true, Collections.emptyList(), properties);
    }
    if (acceptWord("ARE")) {
      expectWord("ALL");
      expectWord("COLUMNS");
      return new Label(label, true, acceptWord("EXCEPT") ? nameList() : Collections.emptyList(), properties);
    }
    expectSymbol("(");
    do {
      String column = name();
      properties.put(acceptWord("AS") ? name() : column, column);
    } while (acceptSymbol(","));
    expectSymbol(")");
    return new Label(label, false, Collections.emptyList(), properties);
  }

  private DropPropertyGraph dropPropertyGraph() throws PgqlException {
    expectWord("DROP");
    expectWord("PROPERTY");
    expectWord("GRAPH");
    SchemaQualifiedName graphName = qualifiedName();
    expectEnd();
    return new DropPropertyGraph(graphName, text.trim());
  }

  private void expectEnd() throws PgqlException {
    if (peek().kind != Kind.END) {
      throw error("unexpected " + describe(peek()));
    }
  }
}
