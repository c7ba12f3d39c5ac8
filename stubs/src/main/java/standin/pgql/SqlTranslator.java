/*
 * Part of the stand-ins for the database's PGQL engine (the engine can't be had here): turns a
 * parsed PGQL query on a graph into SQL over the graph's tables, and runs modify queries.
 *
 * A SELECT becomes one block per way of binding the pattern's variables to element tables (labels
 * and edge endpoints must fit), the blocks joined by UNION ALL. Each block gives, per variable, its
 * id ('TABLE(key)'), label, labels, element table, key, endpoints (edges) and the properties the
 * query reads (NULL where the table lacks one). The query's own clauses then run over that union.
 * VERTEX_ID(v) and EDGE_ID(e) give {"GRAPH_OWNER", "GRAPH_NAME", "ELEM_TABLE", "KEY_VALUE": {column:
 * value}} as JSON in a BLOB, as SQL/PGQ does.
 */
package standin.pgql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import oracle.pg.rdbms.pgql.PgqlToSqlException;
import oracle.pgql.lang.ir.Direction;
import oracle.pgql.lang.ir.ExpAsVar;
import oracle.pgql.lang.ir.GraphPattern;
import oracle.pgql.lang.ir.GraphQuery;
import oracle.pgql.lang.ir.OrderByElem;
import oracle.pgql.lang.ir.QueryEdge;
import oracle.pgql.lang.ir.QueryExpression;
import oracle.pgql.lang.ir.QueryExpression.ExpressionType;
import oracle.pgql.lang.ir.QueryVariable;
import oracle.pgql.lang.ir.QueryVertex;
import oracle.pgql.lang.ir.SelectQuery;
import oracle.pgql.lang.ir.TableExpression;
import oracle.pgql.lang.ir.TableExpressionType;
import oracle.pgql.lang.ir.VertexPairConnection;
import oracle.pgql.lang.ir.modify.DeleteClause;
import oracle.pgql.lang.ir.modify.ElementInsertion;
import oracle.pgql.lang.ir.modify.InsertClause;
import oracle.pgql.lang.ir.modify.Modification;
import oracle.pgql.lang.ir.modify.ModifyQuery;
import oracle.pgql.lang.ir.modify.SetPropertyExpression;
import oracle.pgql.lang.ir.modify.UpdateClause;
import oracle.pgql.lang.util.AbstractQueryExpressionVisitor;
import standin.pgql.GraphModel.ElementTable;

public final class SqlTranslator {
  /** SQL, the PGQL bind variable behind each SQL parameter, and the names of the result columns. */
  public static final class Translation {
    public final String sql;
    public final List<Integer> binds;
    public final List<String> columns;

    Translation(String sql, List<Integer> binds, List<String> columns) {
      this.sql = sql;
      this.binds = binds;
      this.columns = columns;
    }
  }

  private final GraphModel model;
  private final boolean anyProperty;
  private final List<QueryVariable> variables = new ArrayList<>();
  private final Map<QueryVariable, List<String>> properties = new HashMap<>();
  private final List<Integer> binds = new ArrayList<>();
  private int maxKeys;

  private SqlTranslator(GraphModel model, boolean anyProperty) {
    this.model = model;
    this.anyProperty = anyProperty;
  }

  // ---------------------------------------------------------------- SELECT

  /**
   * @param anyProperty whether a property that no table of the graph has reads as NULL instead of
   *     failing
   */
  public static Translation select(SelectQuery query, GraphModel model, boolean anyProperty) {
    SqlTranslator translator = new SqlTranslator(model, anyProperty);
    String union = translator.union(query);
    StringBuilder sql = new StringBuilder("SELECT ");
    if (query.getProjection().isDistinct()) {
      sql.append("DISTINCT ");
    }
    List<String> items = new ArrayList<>();
    List<String> columns = new ArrayList<>();
    for (ExpAsVar element : query.getProjection().getElements()) {
      if (element.getExp().getExpType() == ExpressionType.ALL_PROPERTIES) {
        QueryVariable variable = ((QueryExpression.AllProperties) element.getExp()).getVarRef().getVariable();
        for (String property : translator.properties.get(variable)) {
          items.add(translator.column(variable, "P" + translator.properties.get(variable).indexOf(property))
              + " AS " + GraphModel.quote(property));
          columns.add(property);
        }
      } else {
        items.add(translator.expression(element.getExp()) + " AS " + GraphModel.quote(element.getName()));
        columns.add(element.getName());
      }
    }
    sql.append(String.join(", ", items));
    translator.clauses(query, union, sql);
    return new Translation(sql.toString(), translator.binds, columns);
  }

  /** The union of blocks, one for each binding of the pattern's variables to element tables. */
  private String union(GraphQuery query) {
    GraphPattern pattern = new GraphPattern();
    for (TableExpression tableExpression : query.getTableExpressions()) {
      if (tableExpression.getTableExpressionType() != TableExpressionType.GRAPH_PATTERN) {
        // Only a plain graph pattern is accepted here; PGQL also allows subqueries such as EXISTS,
        // which this stub rejects.
        throw new PgqlToSqlException("subqueries are not supported");
      }
      pattern = (GraphPattern) tableExpression;
    }
    variables.addAll(pattern.getVertices());
    for (VertexPairConnection connection : pattern.getConnections()) {
      if (!(connection instanceof QueryEdge)) {
        // Reachability and other path patterns, which PGQL supports, are rejected in this stub;
        // only single edges are matched.
        throw new PgqlToSqlException("path patterns are not supported");
      }
      variables.add(connection);
    }
    collectProperties(query);
    List<String> blocks = new ArrayList<>();
    bind(0, new HashMap<>(), new HashMap<>(), blocks);
    return blocks.isEmpty() ? emptyBlock() : String.join(" UNION ALL ", blocks);
  }

  /** FROM the union, and the query's clauses from WHERE on, after the SELECT list. */
  private void clauses(GraphQuery query, String union, StringBuilder sql) {
    sql.append(" FROM (").append(union).append(") q");
    if (query.getWhere() != null) {
      sql.append(" WHERE ").append(expression(query.getWhere()));
    }
    if (query.getGroupBy() != null && !query.getGroupBy().getElements().isEmpty()) {
      sql.append(" GROUP BY ").append(query.getGroupBy().getElements().stream()
          .map(element -> expression(element.getExp())).collect(Collectors.joining(", ")));
    }
    if (query.getHaving() != null) {
      sql.append(" HAVING ").append(expression(query.getHaving()));
    }
    if (!query.getOrderBy().isEmpty()) {
      List<String> order = new ArrayList<>();
      for (OrderByElem element : query.getOrderBy()) {
        order.add(expression(element.getExp()) + (element.isAscending() ? " ASC" : " DESC"));
      }
      sql.append(" ORDER BY ").append(String.join(", ", order));
    }
    if (query.getOffset() != null) {
      sql.append(" OFFSET ").append(expression(query.getOffset())).append(" ROWS");
    }
    if (query.getLimit() != null) {
      sql.append(" FETCH NEXT ").append(expression(query.getLimit())).append(" ROWS ONLY");
    }
  }

  /** Which properties each vertex and edge variable needs: those read, or all for v.*. */
  private void collectProperties(GraphQuery query) {
    Map<QueryVariable, Set<String>> read = new HashMap<>();
    variables.forEach(variable -> read.put(variable, new LinkedHashSet<>()));
    AbstractQueryExpressionVisitor visitor = new AbstractQueryExpressionVisitor() {
      @Override
      public void visit(QueryExpression.PropertyAccess propertyAccess) {
        QueryVariable variable = base(propertyAccess.getVariable());
        if (read.containsKey(variable)) {
          read.get(variable).add(propertyAccess.getPropertyName());
        }
      }

      @Override
      public void visit(QueryExpression.AllProperties allProperties) {
        QueryVariable variable = allProperties.getVarRef().getVariable();
        candidates(variable).forEach(table -> table.labels.values().forEach(p -> read.get(variable).addAll(p.keySet())));
      }
    };
    if (query instanceof SelectQuery) {
      visitor.visit((SelectQuery) query);
    } else {
      visitor.visit((ModifyQuery) query);
    }
    for (QueryVariable variable : variables) {
      for (String property : read.get(variable)) {
        boolean known = model.tables(variable instanceof QueryEdge).stream().anyMatch(t -> t.column(property) != null);
        if (!known && !anyProperty) {
          throw new PgqlToSqlException("property " + property + " does not exist in graph " + model.name);
        }
      }
      properties.put(variable, new ArrayList<>(read.get(variable)));
    }
    maxKeys = model.tables.values().stream().mapToInt(t -> t.keyColumns.size()).max().orElse(0);
  }

  /** The element tables a variable may be bound to: those with one of its labels. */
  private List<ElementTable> candidates(QueryVariable variable) {
    List<String> labels = variable instanceof QueryVertex ? ((QueryVertex) variable).getLabels()
        : ((QueryEdge) variable).getLabels();
    return model.tables(variable instanceof QueryEdge).stream()
        .filter(t -> labels.isEmpty() || labels.stream().anyMatch(t.labels::containsKey))
        .collect(Collectors.toList());
  }

  /**
   * Binds the variables from the given one on to element tables, adding a block for each complete
   * binding. An edge's second map entry says whether it runs against the pattern's direction.
   */
  private void bind(int index, Map<QueryVariable, ElementTable> tables, Map<QueryVariable, Boolean> reversed,
      List<String> blocks) {
    if (index == variables.size()) {
      blocks.add(block(tables, reversed));
      return;
    }
    QueryVariable variable = variables.get(index);
    for (ElementTable table : candidates(variable)) {
      List<Boolean> orientations = Collections.singletonList(false);
      if (variable instanceof QueryEdge) {
        QueryEdge edge = (QueryEdge) variable;
        orientations = new ArrayList<>();
        for (boolean reverse : new boolean[] {false, true}) {
          if (reverse && edge.getDirection() != Direction.ANY) {
            continue;
          }
          String from = tables.get(reverse ? edge.getDst() : edge.getSrc()).name;
          String to = tables.get(reverse ? edge.getSrc() : edge.getDst()).name;
          if (from.equals(table.source) && to.equals(table.destination)) {
            orientations.add(reverse);
          }
        }
      }
      for (boolean reverse : orientations) {
        tables.put(variable, table);
        reversed.put(variable, reverse);
        bind(index + 1, tables, reversed, blocks);
      }
      tables.remove(variable);
    }
  }

  private String alias(QueryVariable variable) {
    return "t" + variables.indexOf(variable);
  }

  private String column(QueryVariable variable, String part) {
    return "q." + GraphModel.quote("V" + variables.indexOf(variable) + "_" + part);
  }

  private String idExpression(QueryVariable variable, ElementTable table) {
    String key = table.keyColumns.stream()
        .map(c -> "CAST(" + alias(variable) + "." + GraphModel.quote(c) + " AS VARCHAR)")
        .collect(Collectors.joining(" || ',' || "));
    return "'" + table.name.replace("'", "''") + "(' || " + key + " || ')'";
  }

  /** A JSON string, to be put in an SQL string literal. */
  private static String literalJson(String value) {
    return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "''") + "\"";
  }

  private static String literal(String value) {
    return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
  }

  /** The columns of one binding, named as {@link #column} reads them. */
  private String block(Map<QueryVariable, ElementTable> tables, Map<QueryVariable, Boolean> reversed) {
    List<String> columns = new ArrayList<>();
    List<String> from = new ArrayList<>();
    List<String> joins = new ArrayList<>();
    for (QueryVariable variable : variables) {
      ElementTable table = tables.get(variable);
      String alias = alias(variable);
      String name = "V" + variables.indexOf(variable) + "_";
      from.add(GraphModel.quote(table.owner) + "." + GraphModel.quote(table.table) + " " + alias);
      columns.add(idExpression(variable, table) + " AS " + GraphModel.quote(name + "ID"));
      columns.add(literal(table.labels.keySet().iterator().next()) + " AS " + GraphModel.quote(name + "LABEL"));
      columns.add(literal(String.join(",", table.labels.keySet())) + " AS " + GraphModel.quote(name + "LABELS"));
      columns.add(literal(table.name) + " AS " + GraphModel.quote(name + "ET"));
      columns.add("'{' || " + table.keyColumns.stream().map(c -> literal("\"" + c + "\":\"") + " || REPLACE(CAST("
          + alias + "." + GraphModel.quote(c) + " AS VARCHAR), '\"', '\\\"') || '\"'").collect(Collectors.joining(" || ',' || "))
          + " || '}' AS " + GraphModel.quote(name + "KJ"));
      for (int i = 0; i < maxKeys; i++) {
        String key = i < table.keyColumns.size() ? alias + "." + GraphModel.quote(table.keyColumns.get(i)) : "NULL";
        columns.add(key + " AS " + GraphModel.quote(name + "K" + i));
      }
      if (variable instanceof QueryEdge) {
        QueryEdge edge = (QueryEdge) variable;
        QueryVertex source = reversed.get(variable) ? edge.getDst() : edge.getSrc();
        QueryVertex destination = reversed.get(variable) ? edge.getSrc() : edge.getDst();
        columns.add(idExpression(source, tables.get(source)) + " AS " + GraphModel.quote(name + "SRC"));
        columns.add(idExpression(destination, tables.get(destination)) + " AS " + GraphModel.quote(name + "DST"));
        for (int i = 0; i < table.sourceColumns.size(); i++) {
          joins.add(alias + "." + GraphModel.quote(table.sourceColumns.get(i)) + " = " + alias(source) + "."
              + GraphModel.quote(table.sourceReferenced.get(i)));
        }
        for (int i = 0; i < table.destinationColumns.size(); i++) {
          joins.add(alias + "." + GraphModel.quote(table.destinationColumns.get(i)) + " = " + alias(destination) + "."
              + GraphModel.quote(table.destinationReferenced.get(i)));
        }
      }
      List<String> read = properties.get(variable);
      for (int i = 0; i < read.size(); i++) {
        String column = table.column(read.get(i));
        columns.add((column == null ? "NULL" : alias + "." + GraphModel.quote(column)) + " AS "
            + GraphModel.quote(name + "P" + i));
      }
    }
    StringBuilder block = new StringBuilder("SELECT ").append(columns.isEmpty() ? "1 AS \"ONE\"" : String.join(", ", columns));
    block.append(" FROM ").append(from.isEmpty() ? "DUAL" : String.join(", ", from));
    if (!joins.isEmpty()) {
      block.append(" WHERE ").append(String.join(" AND ", joins));
    }
    return block.toString();
  }

  /** A block of no rows with the same columns. */
  private String emptyBlock() {
    List<String> columns = new ArrayList<>();
    for (QueryVariable variable : variables) {
      String name = "V" + variables.indexOf(variable) + "_";
      List<String> parts = new ArrayList<>(List.of("ID", "LABEL", "LABELS", "ET", "KJ"));
      for (int i = 0; i < maxKeys; i++) {
        parts.add("K" + i);
      }
      if (variable instanceof QueryEdge) {
        parts.addAll(List.of("SRC", "DST"));
      }
      for (int i = 0; i < properties.get(variable).size(); i++) {
        parts.add("P" + i);
      }
      parts.forEach(part -> columns.add("NULL AS " + GraphModel.quote(name + part)));
    }
    return "SELECT " + (columns.isEmpty() ? "1 AS \"ONE\"" : String.join(", ", columns)) + " FROM DUAL WHERE 1 = 0";
  }

  /** Follows aliases of a variable down to the vertex, edge or expression they name. */
  private static QueryVariable base(QueryVariable variable) {
    while (variable instanceof ExpAsVar && ((ExpAsVar) variable).getExp() instanceof QueryExpression.VarRef) {
      variable = ((QueryExpression.VarRef) ((ExpAsVar) variable).getExp()).getVariable();
    }
    return variable;
  }

  private QueryVariable element(QueryExpression exp) {
    QueryVariable variable = exp instanceof QueryExpression.VarRef ? base(((QueryExpression.VarRef) exp).getVariable())
        : null;
    if (!variables.contains(variable)) {
      throw new PgqlToSqlException("expected a vertex or edge but found " + exp);
    }
    return variable;
  }

  String expression(QueryExpression exp) {
    switch (exp.getExpType()) {
      case VARREF: {
        QueryVariable variable = base(((QueryExpression.VarRef) exp).getVariable());
        if (variable instanceof ExpAsVar) {
          return "(" + expression(((ExpAsVar) variable).getExp()) + ")";
        }
        return column(element(exp), "ID");
      }
      case PROP_ACCESS: {
        QueryExpression.PropertyAccess access = (QueryExpression.PropertyAccess) exp;
        QueryVariable variable = base(access.getVariable());
        if (!variables.contains(variable)) {
          throw new PgqlToSqlException("no vertex or edge " + access.getVariable().getName());
        }
        return column(variable, "P" + properties.get(variable).indexOf(access.getPropertyName()));
      }
      case FUNCTION_CALL:
        return function((QueryExpression.FunctionCall) exp);
      case BIND_VARIABLE:
        binds.add(((QueryExpression.BindVariable) exp).getParameterIndex());
        return "?";
      case INTEGER:
      case DECIMAL:
      case BOOLEAN:
      case NULL:
        return exp.toString();
      case STRING:
        return literal((String) ((QueryExpression.Constant) exp).getValue());
      case NOT:
      case UMIN:
        return "(" + exp.getExpType().getSymbol() + " " + expression(((QueryExpression.UnaryExpression) exp).getExp())
            + ")";
      case IS_NULL:
      case IS_NOT_NULL:
        return "(" + expression(((QueryExpression.UnaryExpression) exp).getExp()) + " "
            + exp.getExpType().getSymbol() + ")";
      case MOD: {
        QueryExpression.BinaryExpression binary = (QueryExpression.BinaryExpression) exp;
        return "MOD(" + expression(binary.getExp1()) + ", " + expression(binary.getExp2()) + ")";
      }
      case AGGR_COUNT:
      case AGGR_MIN:
      case AGGR_MAX:
      case AGGR_SUM:
      case AGGR_AVG: {
        QueryExpression.Aggregation aggregation = (QueryExpression.Aggregation) exp;
        return exp.getExpType().getSymbol() + "(" + (aggregation.isDistinct() ? "DISTINCT " : "")
            + (aggregation.getExp() == null ? "*" : expression(aggregation.getExp())) + ")";
      }
      case ALL_PROPERTIES:
        throw new PgqlToSqlException(exp + " is only allowed in SELECT");
      default: {
        QueryExpression.BinaryExpression binary = (QueryExpression.BinaryExpression) exp;
        return "(" + expression(binary.getExp1()) + " " + exp.getExpType().getSymbol() + " "
            + expression(binary.getExp2()) + ")";
      }
    }
  }

  private String function(QueryExpression.FunctionCall call) {
    List<QueryExpression> args = call.getArgs();
    switch (call.getPackageName() == null ? call.getFunctionName().toLowerCase() : "") {
      case "id":
        return column(element(args.get(0)), "ID");
      case "label":
        return column(element(args.get(0)), "LABEL");
      case "labels":
        return column(element(args.get(0)), "LABELS");
      case "is_directed":
        element(args.get(0));
        return "TRUE";
      case "vertex_id":
      case "edge_id":
        return "CAST('{\"GRAPH_OWNER\":" + literalJson(model.owner) + ",\"GRAPH_NAME\":" + literalJson(model.name)
            + ",\"ELEM_TABLE\":\"' || " + column(element(args.get(0)), "ET") + " || '\",\"KEY_VALUE\":' || "
            + column(element(args.get(0)), "KJ") + " || '}' AS BLOB)";
      case "is_destination_of":
        return "(" + column(element(args.get(0)), "DST") + " = " + column(element(args.get(1)), "ID") + ")";
      default:
        List<String> translated = new ArrayList<>();
        args.forEach(arg -> translated.add(expression(arg)));
        return (call.getPackageName() == null ? "" : call.getPackageName() + ".") + call.getFunctionName() + "("
            + String.join(", ", translated) + ")";
    }
  }

  // ---------------------------------------------------------------- modify

  /** Where an element is: its table and key values. */
  private static final class Element {
    final ElementTable table;
    final List<Object> key;

    Element(ElementTable table, List<Object> key) {
      this.table = table;
      this.key = key;
    }
  }

  /**
   * Runs an INSERT, UPDATE and DELETE query: its pattern gives the rows, and for each row the
   * elements are inserted, updated and deleted in that order. Deleting a vertex deletes its
   * edges. Returns the number of elements changed.
   */
  public static long modify(Connection conn, ModifyQuery query, GraphModel model, Map<Integer, Object> bindValues,
      boolean anyProperty) throws SQLException {
    SqlTranslator translator = new SqlTranslator(model, anyProperty);
    String union = translator.union(query);
    List<QueryExpression> values = new ArrayList<>();
    for (Modification modification : query.getModifications()) {
      if (modification instanceof InsertClause) {
        ((InsertClause) modification).getInsertions().forEach(i -> i.getProperties().forEach(s -> values.add(s.getValue())));
      } else if (modification instanceof UpdateClause) {
        ((UpdateClause) modification).getSetPropertyExpressions().forEach(s -> values.add(s.getValue()));
      }
    }
    List<String> items = new ArrayList<>();
    for (QueryVariable variable : translator.variables) {
      items.add(translator.column(variable, "ET"));
      for (int i = 0; i < translator.maxKeys; i++) {
        items.add(translator.column(variable, "K" + i));
      }
    }
    values.forEach(value -> items.add(translator.expression(value)));
    StringBuilder sql = new StringBuilder("SELECT ").append(items.isEmpty() ? "1" : String.join(", ", items));
    translator.clauses(query, union, sql);

    List<List<Object>> rows = new ArrayList<>();
    try (PreparedStatement ps = conn.prepareStatement(sql.toString())) {
      for (int i = 0; i < translator.binds.size(); i++) {
        ps.setObject(i + 1, bindValues.get(translator.binds.get(i)));
      }
      try (ResultSet rs = ps.executeQuery()) {
        while (rs.next()) {
          List<Object> row = new ArrayList<>();
          for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
            row.add(rs.getObject(i));
          }
          rows.add(row);
        }
      }
    }
    long count = 0;
    for (List<Object> row : rows) {
      Map<QueryVariable, Element> elements = new HashMap<>();
      int position = 0;
      for (QueryVariable variable : translator.variables) {
        ElementTable table = model.tables.get((String) row.get(position));
        elements.put(variable, new Element(table, row.subList(position + 1, position + 1 + table.keyColumns.size())));
        position += 1 + translator.maxKeys;
      }
      List<Object> rowValues = row.subList(position, row.size());
      int valueIndex = 0;
      for (Modification modification : query.getModifications()) {
        if (modification instanceof InsertClause) {
          for (ElementInsertion insertion : ((InsertClause) modification).getInsertions()) {
            List<Object> inserted = rowValues.subList(valueIndex, valueIndex + insertion.getProperties().size());
            valueIndex += insertion.getProperties().size();
            elements.put(insertion.getVariable(), insert(conn, model, insertion, inserted, elements));
            count++;
          }
        } else if (modification instanceof UpdateClause) {
          Map<QueryVariable, Map<String, Object>> updates = new LinkedHashMap<>();
          for (SetPropertyExpression set : ((UpdateClause) modification).getSetPropertyExpressions()) {
            QueryVariable element = base(set.getPropertyAccess().getVariable());
            String column = columnOf(elements.get(element).table, set.getPropertyAccess().getPropertyName());
            updates.computeIfAbsent(element, e -> new LinkedHashMap<>()).put(column, rowValues.get(valueIndex++));
          }
          for (Map.Entry<QueryVariable, Map<String, Object>> update : updates.entrySet()) {
            Element element = elements.get(update.getKey());
            List<Object> parameters = new ArrayList<>(update.getValue().values());
            parameters.addAll(element.key);
            count += execute(conn, "UPDATE " + table(element.table) + " SET " + update.getValue().keySet().stream()
                .map(c -> GraphModel.quote(c) + " = ?").collect(Collectors.joining(", ")) + " WHERE "
                + equalities(element.table.keyColumns), parameters);
          }
        } else {
          for (QueryExpression.VarRef ref : ((DeleteClause) modification).getElements()) {
            count += delete(conn, model, elements.get(base(ref.getVariable())));
          }
        }
      }
    }
    return count;
  }

  private static String table(ElementTable table) {
    return GraphModel.quote(table.owner) + "." + GraphModel.quote(table.table);
  }

  private static String equalities(List<String> columns) {
    return columns.stream().map(c -> GraphModel.quote(c) + " = ?").collect(Collectors.joining(" AND "));
  }

  private static String columnOf(ElementTable table, String property) {
    String column = table.column(property);
    if (column == null) {
      throw new PgqlToSqlException("element table " + table.name + " has no property " + property);
    }
    return column;
  }

  static int execute(Connection conn, String sql, List<Object> parameters) throws SQLException {
    try (PreparedStatement ps = conn.prepareStatement(sql)) {
      for (int i = 0; i < parameters.size(); i++) {
        ps.setObject(i + 1, parameters.get(i));
      }
      return ps.executeUpdate();
    }
  }

  private static Element insert(Connection conn, GraphModel model, ElementInsertion insertion, List<Object> values,
      Map<QueryVariable, Element> elements) throws SQLException {
    boolean edge = insertion.getVariable() instanceof QueryEdge;
    List<ElementTable> tables = model.tables(edge).stream()
        .filter(t -> t.labels.keySet().containsAll(insertion.getLabels())).collect(Collectors.toList());
    if (edge) {
      QueryEdge queryEdge = (QueryEdge) insertion.getVariable();
      tables.removeIf(t -> !t.source.equals(elements.get(queryEdge.getSrc()).table.name)
          || !t.destination.equals(elements.get(queryEdge.getDst()).table.name));
    }
    if (tables.size() != 1) {
      throw new PgqlToSqlException((tables.isEmpty() ? "no" : "more than one") + " element table fits the insertion of "
          + insertion.getVariable().getName() + " with labels " + insertion.getLabels());
    }
    ElementTable table = tables.get(0);
    Map<String, Object> columns = new LinkedHashMap<>();
    for (int i = 0; i < values.size(); i++) {
      columns.put(columnOf(table, insertion.getProperties().get(i).getPropertyAccess().getPropertyName()), values.get(i));
    }
    if (edge) {
      QueryEdge queryEdge = (QueryEdge) insertion.getVariable();
      putEnd(columns, table.sourceColumns, table.sourceReferenced, elements.get(queryEdge.getSrc()));
      putEnd(columns, table.destinationColumns, table.destinationReferenced, elements.get(queryEdge.getDst()));
    }
    execute(conn, "INSERT INTO " + table(table) + " (" + columns.keySet().stream().map(GraphModel::quote)
        .collect(Collectors.joining(", ")) + ") VALUES (" + String.join(", ", Collections.nCopies(columns.size(), "?"))
        + ")", new ArrayList<>(columns.values()));
    List<Object> key = new ArrayList<>();
    table.keyColumns.forEach(c -> key.add(columns.get(c)));
    return new Element(table, key);
  }

  private static void putEnd(Map<String, Object> columns, List<String> edgeColumns, List<String> referenced,
      Element vertex) {
    for (int i = 0; i < edgeColumns.size(); i++) {
      columns.put(edgeColumns.get(i), vertex.key.get(vertex.table.keyColumns.indexOf(referenced.get(i))));
    }
  }

  private static int delete(Connection conn, GraphModel model, Element element) throws SQLException {
    if (!element.table.edge) {
      for (ElementTable edge : model.tables(true)) {
        if (edge.source.equals(element.table.name)) {
          execute(conn, "DELETE FROM " + table(edge) + " WHERE " + equalities(edge.sourceColumns), element.key);
        }
        if (edge.destination.equals(element.table.name)) {
          execute(conn, "DELETE FROM " + table(edge) + " WHERE " + equalities(edge.destinationColumns), element.key);
        }
      }
    }
    return execute(conn, "DELETE FROM " + table(element.table) + " WHERE " + equalities(element.table.keyColumns),
        element.key);
  }
}
