/*
 * Part of the stand-ins for the database's property graphs (the database can't be had here): the
 * element tables of one graph, with their keys, labels, properties and, for edges, the vertex
 * tables they join. It is made from CREATE PROPERTY GRAPH, and kept either in the PG view tables
 * <G>_ELEM_TABLE$, <G>_LABEL$ and <G>_PROPERTY$ of the owner's schema, or, for a SQL property
 * graph, in the SYS.ALL_PROPERTY_GRAPHS and SYS.ALL_PG_* catalog.
 */
package standin.pgql;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.pgql.lang.ddl.CreatePropertyGraph;
import oracle.pgql.lang.ddl.EdgeTable;
import oracle.pgql.lang.ddl.Label;
import oracle.pgql.lang.ddl.VertexTable;

public final class GraphModel {
  /** A vertex or edge table of the graph. Lists of columns are in key order. */
  public static final class ElementTable {
    public final String name;
    public final boolean edge;
    public final String owner;
    public final String table;
    public final List<String> keyColumns;
    /** Label to (property to column). */
    public final Map<String, Map<String, String>> labels = new LinkedHashMap<>();
    /** For edges: the source and destination vertex tables, and the columns that refer to them. */
    public String source;
    public List<String> sourceColumns;
    public List<String> sourceReferenced;
    public String destination;
    public List<String> destinationColumns;
    public List<String> destinationReferenced;

    ElementTable(String name, boolean edge, String owner, String table, List<String> keyColumns) {
      this.name = name;
      this.edge = edge;
      this.owner = owner;
      this.table = table;
      this.keyColumns = keyColumns;
    }

    /** The column of a property, under any label, or {@code null}. */
    public String column(String property) {
      for (Map<String, String> properties : labels.values()) {
        if (properties.containsKey(property)) {
          return properties.get(property);
        }
      }
      return null;
    }

    public String kind() {
      return edge ? "EDGE" : "VERTEX";
    }
  }

  public final String owner;
  public final String name;
  public final Map<String, ElementTable> tables = new LinkedHashMap<>();

  private GraphModel(String owner, String name) {
    this.owner = owner;
    this.name = name;
  }

  public Collection<ElementTable> tables(boolean edges) {
    List<ElementTable> result = new ArrayList<>();
    tables.values().stream().filter(t -> t.edge == edges).forEach(result::add);
    return result;
  }

  // ---------------------------------------------------------------- from DDL

  /**
   * The graph that the statement describes, over the tables of the given connection; a name
   * without a schema is in the default schema. Missing keys are the tables' primary keys, and
   * "ARE ALL COLUMNS" takes the columns the tables have now.
   */
  public static GraphModel fromDdl(Connection conn, CreatePropertyGraph ddl, String defaultSchema)
      throws SQLException {
    String owner = ddl.getGraphName().getSchemaName() == null ? defaultSchema : ddl.getGraphName().getSchemaName();
    GraphModel model = new GraphModel(owner, ddl.getGraphName().getName());
    DatabaseMetaData meta = conn.getMetaData();
    List<VertexTable> all = new ArrayList<>(ddl.getVertexTables());
    all.addAll(ddl.getEdgeTables());
    for (VertexTable definition : all) {
      String tableOwner = definition.getTableName().getSchemaName() == null ? defaultSchema
          : definition.getTableName().getSchemaName();
      String table = definition.getTableName().getName();
      List<String> columns = strings(meta.getColumns(null, tableOwner, table, null), "COLUMN_NAME");
      if (columns.isEmpty()) {
        throw new SQLException("table or view does not exist: " + tableOwner + "." + table, "42000", 942);
      }
      List<String> key = definition.getKeyColumns().isEmpty()
          ? strings(meta.getPrimaryKeys(null, tableOwner, table), "COLUMN_NAME") : definition.getKeyColumns();
      if (model.tables.containsKey(definition.getAlias())) {
        throw new SQLException("element table " + definition.getAlias() + " is defined twice");
      }
      ElementTable element = new ElementTable(definition.getAlias(), definition instanceof EdgeTable, tableOwner,
          table, key);
      for (Label label : definition.getLabels()) {
        Map<String, String> properties = new LinkedHashMap<>();
        if (label.isAllColumns()) {
          columns.stream().filter(c -> !label.getExceptColumns().contains(c)).forEach(c -> properties.put(c, c));
        } else {
          properties.putAll(label.getPropertyToColumn());
        }
        element.labels.put(label.getName(), properties);
      }
      if (definition instanceof EdgeTable) {
        EdgeTable edge = (EdgeTable) definition;
        element.source = edge.getSourceVertexTable();
        element.sourceColumns = edge.getSourceKeyColumns();
        element.sourceReferenced = edge.getSourceReferencedColumns();
        element.destination = edge.getDestinationVertexTable();
        element.destinationColumns = edge.getDestinationKeyColumns();
        element.destinationReferenced = edge.getDestinationReferencedColumns();
      }
      model.tables.put(element.name, element);
    }
    for (ElementTable edge : model.tables(true)) {
      edge.sourceReferenced = referenced(model, edge.source, edge.sourceReferenced);
      edge.destinationReferenced = referenced(model, edge.destination, edge.destinationReferenced);
      if (edge.sourceColumns.isEmpty() || edge.destinationColumns.isEmpty()) {
        throw new SQLException("edge table " + edge.name + " needs SOURCE KEY and DESTINATION KEY");
      }
    }
    return model;
  }

  private static List<String> referenced(GraphModel model, String vertexTable, List<String> columns)
      throws SQLException {
    ElementTable vertex = model.tables.get(vertexTable);
    if (vertex == null || vertex.edge) {
      throw new SQLException("no vertex table " + vertexTable + " in graph " + model.name);
    }
    return columns.isEmpty() ? vertex.keyColumns : columns;
  }

  private static List<String> strings(ResultSet rs, String column) throws SQLException {
    List<String> values = new ArrayList<>();
    try (ResultSet r = rs) {
      while (r.next()) {
        values.add(r.getString(column));
      }
    }
    return values;
  }

  // ---------------------------------------------------------------- PG view tables

  private static String pgViewTable(String owner, String graph, String suffix) {
    return quote(owner) + "." + quote(graph + suffix);
  }

  public static boolean pgViewExists(Connection conn, String owner, String graph) throws SQLException {
    try (ResultSet rs = conn.getMetaData().getTables(null, owner, graph + "_ELEM_TABLE$", null)) {
      return rs.next();
    }
  }

  public void writePgView(Connection conn) throws SQLException {
    if (pgViewExists(conn, owner, name)) {
      throw new SQLException("graph " + owner + "." + name + " already exists", "42000", 955);
    }
    try (Statement statement = conn.createStatement()) {
      statement.execute("CREATE TABLE " + pgViewTable(owner, name, "_ELEM_TABLE$") + " (ET_NAME VARCHAR2(128), "
          + "ET_TYPE VARCHAR2(6), TABLE_OWNER VARCHAR2(128), TABLE_NAME VARCHAR2(128), KEY_COLUMNS VARCHAR2(4000), "
          + "SRC_ET_NAME VARCHAR2(128), SRC_COLUMNS VARCHAR2(4000), SRC_REF_COLUMNS VARCHAR2(4000), "
          + "DST_ET_NAME VARCHAR2(128), DST_COLUMNS VARCHAR2(4000), DST_REF_COLUMNS VARCHAR2(4000))");
      statement.execute("CREATE TABLE " + pgViewTable(owner, name, "_LABEL$")
          + " (LABEL_NAME VARCHAR2(128), ET_TYPE VARCHAR2(6), ET_NAME VARCHAR2(128))");
      statement.execute("CREATE TABLE " + pgViewTable(owner, name, "_PROPERTY$") + " (PROPERTY_NAME VARCHAR2(128), "
          + "ET_TYPE VARCHAR2(6), ET_NAME VARCHAR2(128), LABEL_NAME VARCHAR2(128), COLUMN_NAME VARCHAR2(128))");
    }
    for (ElementTable t : tables.values()) {
      insert(conn, pgViewTable(owner, name, "_ELEM_TABLE$"), t.name, t.kind(), t.owner, t.table, join(t.keyColumns),
          t.source, join(t.sourceColumns), join(t.sourceReferenced), t.destination, join(t.destinationColumns),
          join(t.destinationReferenced));
      for (Map.Entry<String, Map<String, String>> label : t.labels.entrySet()) {
        insert(conn, pgViewTable(owner, name, "_LABEL$"), label.getKey(), t.kind(), t.name);
        for (Map.Entry<String, String> property : label.getValue().entrySet()) {
          insert(conn, pgViewTable(owner, name, "_PROPERTY$"), property.getKey(), t.kind(), t.name, label.getKey(),
              property.getValue());
        }
      }
    }
  }

  /** The PG view of that name, or {@code null} if there is none. */
  public static GraphModel readPgView(Connection conn, String owner, String graph) throws SQLException {
    if (!pgViewExists(conn, owner, graph)) {
      return null;
    }
    GraphModel model = new GraphModel(owner, graph);
    try (Statement statement = conn.createStatement()) {
      try (ResultSet rs = statement.executeQuery("SELECT * FROM " + pgViewTable(owner, graph, "_ELEM_TABLE$"))) {
        while (rs.next()) {
          ElementTable t = new ElementTable(rs.getString("ET_NAME"), "EDGE".equals(rs.getString("ET_TYPE")),
              rs.getString("TABLE_OWNER"), rs.getString("TABLE_NAME"), split(rs.getString("KEY_COLUMNS")));
          t.source = rs.getString("SRC_ET_NAME");
          t.sourceColumns = split(rs.getString("SRC_COLUMNS"));
          t.sourceReferenced = split(rs.getString("SRC_REF_COLUMNS"));
          t.destination = rs.getString("DST_ET_NAME");
          t.destinationColumns = split(rs.getString("DST_COLUMNS"));
          t.destinationReferenced = split(rs.getString("DST_REF_COLUMNS"));
          model.tables.put(t.name, t);
        }
      }
      try (ResultSet rs = statement.executeQuery("SELECT LABEL_NAME, ET_NAME FROM "
          + pgViewTable(owner, graph, "_LABEL$"))) {
        while (rs.next()) {
          model.tables.get(rs.getString(2)).labels.put(rs.getString(1), new LinkedHashMap<>());
        }
      }
      try (ResultSet rs = statement.executeQuery("SELECT PROPERTY_NAME, ET_NAME, LABEL_NAME, COLUMN_NAME FROM "
          + pgViewTable(owner, graph, "_PROPERTY$"))) {
        while (rs.next()) {
          model.tables.get(rs.getString(2)).labels.get(rs.getString(3)).put(rs.getString(1), rs.getString(4));
        }
      }
    }
    return model;
  }

  public static boolean dropPgView(Connection conn, String owner, String graph) throws SQLException {
    if (!pgViewExists(conn, owner, graph)) {
      return false;
    }
    try (Statement statement = conn.createStatement()) {
      for (String suffix : Arrays.asList("_ELEM_TABLE$", "_LABEL$", "_PROPERTY$")) {
        statement.execute("DROP TABLE " + pgViewTable(owner, graph, suffix));
      }
    }
    return true;
  }

  // ---------------------------------------------------------------- SQL property graph catalog

  private static final List<String> CATALOG = Arrays.asList("ALL_PG_ELEMENTS", "ALL_PG_ELEMENT_LABELS",
      "ALL_PG_LABEL_PROPERTIES", "ALL_PG_PROP_DEFINITIONS", "ALL_PG_KEYS", "ALL_PG_EDGE_RELATIONSHIPS",
      "ALL_PROPERTY_GRAPHS");

  /** The statements that make the catalog tables in schema SYS. */
  public static List<String> catalogDdl() {
    String graph = "(OWNER VARCHAR2(128), GRAPH_NAME VARCHAR2(128), ";
    return Arrays.asList(
        "CREATE TABLE IF NOT EXISTS SYS.ALL_PROPERTY_GRAPHS (OWNER VARCHAR2(128), GRAPH_NAME VARCHAR2(128))",
        "CREATE TABLE IF NOT EXISTS SYS.ALL_PG_ELEMENTS " + graph + "ELEMENT_NAME VARCHAR2(128), "
            + "ELEMENT_KIND VARCHAR2(6), OBJECT_OWNER VARCHAR2(128), OBJECT_NAME VARCHAR2(128))",
        "CREATE TABLE IF NOT EXISTS SYS.ALL_PG_ELEMENT_LABELS " + graph + "ELEMENT_NAME VARCHAR2(128), "
            + "LABEL_NAME VARCHAR2(128))",
        "CREATE TABLE IF NOT EXISTS SYS.ALL_PG_LABEL_PROPERTIES " + graph + "LABEL_NAME VARCHAR2(128), "
            + "PROPERTY_NAME VARCHAR2(128))",
        "CREATE TABLE IF NOT EXISTS SYS.ALL_PG_PROP_DEFINITIONS " + graph + "ELEMENT_NAME VARCHAR2(128), "
            + "PROPERTY_NAME VARCHAR2(128), COLUMN_EXPR VARCHAR2(4000))",
        "CREATE TABLE IF NOT EXISTS SYS.ALL_PG_KEYS " + graph + "ELEMENT_NAME VARCHAR2(128), "
            + "COLUMN_NAME VARCHAR2(128), KEY_POS NUMBER)",
        "CREATE TABLE IF NOT EXISTS SYS.ALL_PG_EDGE_RELATIONSHIPS " + graph + "EDGE_TAB_NAME VARCHAR2(128), "
            + "VERTEX_TAB_NAME VARCHAR2(128), EDGE_END VARCHAR2(11), EDGE_COL_NAME VARCHAR2(128), "
            + "VERTEX_COL_NAME VARCHAR2(128), KEY_POS NUMBER)");
  }

  public static boolean catalogExists(Connection conn, String owner, String graph) throws SQLException {
    try (PreparedStatement ps = conn.prepareStatement(
        "SELECT 1 FROM SYS.ALL_PROPERTY_GRAPHS WHERE OWNER = ? AND GRAPH_NAME = ?")) {
      ps.setString(1, owner);
      ps.setString(2, graph);
      try (ResultSet rs = ps.executeQuery()) {
        return rs.next();
      }
    }
  }

  public void writeCatalog(Connection conn) throws SQLException {
    if (catalogExists(conn, owner, name)) {
      throw new SQLException("graph " + owner + "." + name + " already exists", "42000", 955);
    }
    // Writes the graph by inserting rows straight into the SYS.ALL_PG_* and
    // SYS.ALL_PROPERTY_GRAPHS tables that catalogDdl creates, and dropCatalog deletes those rows
    // again. In the database, these names are read-only data dictionary views, which CREATE
    // PROPERTY GRAPH and DROP PROPERTY GRAPH keep up to date.
    insert(conn, "SYS.ALL_PROPERTY_GRAPHS", owner, name);
    for (ElementTable t : tables.values()) {
      insert(conn, "SYS.ALL_PG_ELEMENTS", owner, name, t.name, t.kind(), t.owner, t.table);
      for (int i = 0; i < t.keyColumns.size(); i++) {
        insert(conn, "SYS.ALL_PG_KEYS", owner, name, t.name, t.keyColumns.get(i), i + 1);
      }
      for (Map.Entry<String, Map<String, String>> label : t.labels.entrySet()) {
        insert(conn, "SYS.ALL_PG_ELEMENT_LABELS", owner, name, t.name, label.getKey());
        for (Map.Entry<String, String> property : label.getValue().entrySet()) {
          insert(conn, "SYS.ALL_PG_LABEL_PROPERTIES", owner, name, label.getKey(), property.getKey());
          // a property read from the column of its own name has no expression
          insert(conn, "SYS.ALL_PG_PROP_DEFINITIONS", owner, name, t.name, property.getKey(),
              property.getKey().equals(property.getValue()) ? null : property.getValue());
        }
      }
      if (t.edge) {
        for (int i = 0; i < t.sourceColumns.size(); i++) {
          insert(conn, "SYS.ALL_PG_EDGE_RELATIONSHIPS", owner, name, t.name, t.source, "SOURCE",
              t.sourceColumns.get(i), t.sourceReferenced.get(i), i + 1);
        }
        for (int i = 0; i < t.destinationColumns.size(); i++) {
          insert(conn, "SYS.ALL_PG_EDGE_RELATIONSHIPS", owner, name, t.name, t.destination, "DESTINATION",
              t.destinationColumns.get(i), t.destinationReferenced.get(i), i + 1);
        }
      }
    }
  }

  /** The SQL property graph of that name, or {@code null} if there is none. */
  public static GraphModel readCatalog(Connection conn, String owner, String graph) throws SQLException {
    if (!catalogExists(conn, owner, graph)) {
      return null;
    }
    GraphModel model = new GraphModel(owner, graph);
    for (List<Object> row : select(conn, "SELECT ELEMENT_NAME, ELEMENT_KIND, OBJECT_OWNER, OBJECT_NAME FROM "
        + "SYS.ALL_PG_ELEMENTS WHERE OWNER = ? AND GRAPH_NAME = ?", owner, graph)) {
      String element = (String) row.get(0);
      List<String> key = new ArrayList<>();
      select(conn, "SELECT COLUMN_NAME FROM SYS.ALL_PG_KEYS WHERE OWNER = ? AND GRAPH_NAME = ? AND ELEMENT_NAME = ? "
          + "ORDER BY KEY_POS", owner, graph, element).forEach(r -> key.add((String) r.get(0)));
      ElementTable t = new ElementTable(element, "EDGE".equals(row.get(1)), (String) row.get(2), (String) row.get(3),
          key);
      for (List<Object> label : select(conn, "SELECT LABEL_NAME FROM SYS.ALL_PG_ELEMENT_LABELS WHERE OWNER = ? "
          + "AND GRAPH_NAME = ? AND ELEMENT_NAME = ?", owner, graph, element)) {
        Map<String, String> properties = new LinkedHashMap<>();
        for (List<Object> property : select(conn, "SELECT d.PROPERTY_NAME, d.COLUMN_EXPR FROM "
            + "SYS.ALL_PG_PROP_DEFINITIONS d JOIN SYS.ALL_PG_LABEL_PROPERTIES l ON l.OWNER = d.OWNER AND "
            + "l.GRAPH_NAME = d.GRAPH_NAME AND l.PROPERTY_NAME = d.PROPERTY_NAME WHERE d.OWNER = ? AND "
            + "d.GRAPH_NAME = ? AND d.ELEMENT_NAME = ? AND l.LABEL_NAME = ?", owner, graph, element, label.get(0))) {
          properties.put((String) property.get(0), (String) (property.get(1) == null ? property.get(0) : property.get(1)));
        }
        t.labels.put((String) label.get(0), properties);
      }
      if (t.edge) {
        t.sourceColumns = new ArrayList<>();
        t.sourceReferenced = new ArrayList<>();
        t.destinationColumns = new ArrayList<>();
        t.destinationReferenced = new ArrayList<>();
        for (List<Object> end : select(conn, "SELECT VERTEX_TAB_NAME, EDGE_END, EDGE_COL_NAME, VERTEX_COL_NAME FROM "
            + "SYS.ALL_PG_EDGE_RELATIONSHIPS WHERE OWNER = ? AND GRAPH_NAME = ? AND EDGE_TAB_NAME = ? ORDER BY KEY_POS",
            owner, graph, element)) {
          boolean source = "SOURCE".equals(end.get(1));
          if (source) {
            t.source = (String) end.get(0);
          } else {
            t.destination = (String) end.get(0);
          }
          (source ? t.sourceColumns : t.destinationColumns).add((String) end.get(2));
          (source ? t.sourceReferenced : t.destinationReferenced).add((String) end.get(3));
        }
      }
      model.tables.put(element, t);
    }
    return model;
  }

  public static boolean dropCatalog(Connection conn, String owner, String graph) throws SQLException {
    if (!catalogExists(conn, owner, graph)) {
      return false;
    }
    for (String table : CATALOG) {
      try (PreparedStatement ps = conn.prepareStatement("DELETE FROM SYS." + table
          + " WHERE OWNER = ? AND GRAPH_NAME = ?")) {
        ps.setString(1, owner);
        ps.setString(2, graph);
        ps.executeUpdate();
      }
    }
    return true;
  }

  // ---------------------------------------------------------------- helpers

  public static String quote(String identifier) {
    return '"' + identifier.replace("\"", "\"\"") + '"';
  }

  private static String join(List<String> values) {
    return values == null ? null : String.join(",", values);
  }

  private static List<String> split(String values) {
    return values == null || values.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(values.split(",")));
  }

  private static void insert(Connection conn, String table, Object... values) throws SQLException {
    String marks = String.join(", ", java.util.Collections.nCopies(values.length, "?"));
    SqlTranslator.execute(conn, "INSERT INTO " + table + " VALUES (" + marks + ")", Arrays.asList(values));
  }

  private static List<List<Object>> select(Connection conn, String sql, Object... values) throws SQLException {
    List<List<Object>> rows = new ArrayList<>();
    try (PreparedStatement ps = conn.prepareStatement(sql)) {
      for (int i = 0; i < values.length; i++) {
        ps.setObject(i + 1, values[i]);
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
    return rows;
  }
}
