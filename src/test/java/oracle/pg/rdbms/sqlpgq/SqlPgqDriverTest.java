/*
 * Tests SqlPgqDriver against a database where the MODERN graph is imported in PG_SQL form and
 * queried through GRAPH_TABLE. One driver and one properties map serve all tests: login runs once
 * before them, and the session's attributes, the data source among them, are copied into the map,
 * so every execute and helper uses the same pool. The tests check network and table results,
 * asynchronous runs, graph listing, that only the queried graph's catalog rows are read, composite
 * keys and cursor errors. After a query, no object whose name starts with $GRAPHVIZ may remain.
 */
package oracle.pg.rdbms.sqlpgq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpSession;
import javax.sql.DataSource;

import oracle.pg.imports.GraphImportOutputFormat;
import oracle.pg.imports.GraphImporter;
import oracle.pg.imports.GraphImporterTest;
import oracle.pg.imports.db.ConnectionManager;
import oracle.pg.rdbms.sqlpgq.exception.SqlPgqVisualizationException;
import oracle.pgx.graphviz.driver.GraphName;
import oracle.pgx.graphviz.formatter.Result;
import oracle.pgx.graphviz.formatter.ResultType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockHttpServletRequest;

class SqlPgqDriverTest {
  private static final ObjectMapper JSON = new ObjectMapper();
  /**
   * Selects the edges leaving marko, with the ids of both ends, the edge id and the target's name.
   */
  private static final String QUERY = "SELECT * FROM GRAPH_TABLE ( modern MATCH (v IS person) -[e]-> (w) "
      + "WHERE v.name = 'marko' COLUMNS (VERTEX_ID(v) AS v, EDGE_ID(e) AS e, VERTEX_ID(w) AS w, w.name AS target) )";
  private static SqlPgqDriver driver;
  /**
   * Filled once in login and read by every test and helper; tests put nothing into it.
   */
  private static Map<String, Object> properties;

  @BeforeAll
  static void login(@TempDir Path dir) throws Exception {
    System.setProperty("standin.db.users", "scott:tiger");
    String jdbcUrl = "jdbc:oracle:thin:@localhost:1521/" + UUID.randomUUID().toString().replace("-", "");
    Path file = Files.write(dir.resolve("modern.json"), GraphImporterTest.GRAPH);
    // PG_SQL output makes the graph queryable through GRAPH_TABLE.
    GraphImporter.builder().filePath(file.toString()).graphName("MODERN").outputFormat(GraphImportOutputFormat.PG_SQL)
        .connectionManager(new ConnectionManager(jdbcUrl, "scott", "tiger")).build().importGraph();
    properties = new HashMap<>();
    properties.put("graphviz.driver.rdbms.jdbc_url", jdbcUrl);
    properties.put("graphviz.driver.rdbms.max_pool_size", "2");
    driver = new SqlPgqDriver(properties);
    MockHttpServletRequest request = new MockHttpServletRequest();
    driver.login(request, properties, "scott", "tiger", null);
    // the host passes the session's attributes with the properties
    HttpSession session = request.getSession();
    Collections.list(session.getAttributeNames()).forEach(name -> properties.put(name, session.getAttribute(name)));
  }

  /**
   * The TreeSet makes the comparison ignore element order and collapse duplicates.
   */
  private static Set<String> values(JsonNode elements, String field) {
    Set<String> values = new TreeSet<>();
    elements.forEach(element -> values.add(element.get(field).asText()));
    return values;
  }

  /**
   * Counts objects whose names start with $GRAPHVIZ, on a connection from the session's pool that
   * the try block closes.
   */
  private static int temporaryObjects() throws Exception {
    try (Connection connection = ((DataSource) properties.get("datasource")).getConnection();
        Statement statement = connection.createStatement();
        ResultSet rs = statement.executeQuery("SELECT COUNT(*) FROM ALL_OBJECTS WHERE OBJECT_NAME LIKE '$GRAPHVIZ%'")) {
      rs.next();
      return rs.getInt(1);
    }
  }

  @Test
  void visualizesAGraphTableQuery() throws Exception {
    // No graph name or schema is passed; the result still names MODERN, the graph the query reads.
    Result result = driver.execute(QUERY, null, null, properties).get();
    assertEquals(ResultType.NETWORK, result.getType());
    JsonNode json = JSON.readTree(result.getJson());
    assertEquals("MODERN", json.get("name").asText());
    assertEquals("SCOTT", json.get("schema").asText());
    JsonNode graph = json.get("graph");
    // Vertex ids take the form label(key column(value)).
    assertEquals(Set.of("PERSON(ID(1))", "PERSON(ID(2))", "SOFTWARE(ID(3))"), values(graph.get("vertices"), "_id"));
    assertEquals(2, graph.get("edges").size());
    for (JsonNode edge : graph.get("edges")) {
      // An edge's id is itself JSON text; its ELEM_TABLE field tells which edge table the edge
      // comes from.
      JsonNode id = JSON.readTree(edge.get("_id").asText());
      assertEquals("PERSON(ID(1))", edge.get("s").asText());
      assertEquals(id.get("ELEM_TABLE").asText().equals("KNOWS") ? "PERSON(ID(2))" : "SOFTWARE(ID(3))",
          edge.get("d").asText());
    }
    assertTrue(graph.get("vertices").toString().contains("{\"n\":\"LANG\",\"v\":\"java\""), graph.toString());
    for (JsonNode vertex : graph.get("vertices")) {
      // Each vertex lists every property name once: the size of its list equals the number of
      // distinct names.
      assertEquals(vertex.get("p").size(), values(vertex.get("p"), "n").size(), "each property once: " + vertex);
    }
    // Rows are split on newlines and columns on tabs; TARGET is the fourth column, and the rows
    // are compared as a set because their order is not fixed.
    String[] table = json.get("table").asText().split("\n");
    assertEquals("V\tE\tW\tTARGET", table[0]);
    assertEquals(Set.of("lop", "vadas"), Set.of(table[1].split("\t")[3], table[2].split("\t")[3]));
    assertEquals(0, temporaryObjects());
  }

  @Test
  void listsGraphsRunsAsynchronouslyAndShowsPlainColumnsAsTable() throws Exception {
    assertEquals(Set.of(new GraphName("SCOTT", "MODERN")), Set.copyOf(driver.getGraphs(properties)));

    // Waits up to 30 seconds for the asynchronous run, then takes its result.
    Result async = driver.executeAsync(QUERY, null, null, properties).get(30, TimeUnit.SECONDS).get();
    assertEquals(ResultType.NETWORK, async.getType());

    // Only plain columns, with no vertex or edge ids, so the result is a TABLE rather than a
    // network.
    Result table = driver.execute("SELECT * FROM GRAPH_TABLE ( modern MATCH (v IS person) -[e IS knows]-> (w) "
        + "COLUMNS (v.name AS source, w.name AS target) )", null, null, properties).get();
    assertEquals(ResultType.TABLE, table.getType());
    JsonNode json = JSON.readTree(table.getJson());
    assertEquals("SOURCE\tTARGET\nmarko\tvadas", json.get("table").asText());
    assertEquals(1, json.get("totalNumResults").asInt());
    assertEquals(0, temporaryObjects());
  }

  /**
   * Runs the statements in order on a single connection from the session pool.
   */
  private static void execute(String... statements) throws Exception {
    try (Connection connection = ((DataSource) properties.get("datasource")).getConnection();
        Statement statement = connection.createStatement()) {
      for (String sql : statements) {
        statement.execute(sql);
      }
    }
  }

  private static JsonNode graph(String query) throws Exception {
    return JSON.readTree(driver.execute(query, null, null, properties).get().getJson()).get("graph");
  }

  @Test
  void readsOnlyTheCatalogRowsOfTheQueriedGraph() throws Exception {
    // the same graph name in another schema, over SCOTT's tables, with other keys, definitions and labels
    execute("CREATE PROPERTY GRAPH ann.modern VERTEX TABLES ( person KEY (id) LABEL person PROPERTIES (name, age), "
        + "software KEY (name) LABEL software PROPERTIES (name, year AS age) ) EDGE TABLES ( knows AS friend KEY (id) "
        + "SOURCE KEY (sid) REFERENCES person (id) DESTINATION KEY (did) REFERENCES person (id) "
        + "LABEL knows PROPERTIES (since) )");
    // The finally block drops the extra graph even when an assertion fails, so later tests see
    // only the original catalog.
    try {
      JsonNode own = graph(QUERY);
      assertEquals(Set.of("PERSON(ID(1))", "PERSON(ID(2))", "SOFTWARE(ID(3))"), values(own.get("vertices"), "_id"));
      // The graph in the login user's schema still gives its own keys and edge targets, unaffected
      // by the other schema's graph.
      assertEquals(Set.of("PERSON(ID(2))", "SOFTWARE(ID(3))"), values(own.get("edges"), "d"));

      JsonNode vertices = graph("SELECT * FROM GRAPH_TABLE ( ann.modern MATCH (v) WHERE v.name IS NOT NULL "
          + "COLUMNS (VERTEX_ID(v) AS v) )").get("vertices");
      // In that graph, software is keyed by name, so lop becomes SOFTWARE(NAME(lop)); its year is
      // exposed as AGE 1991, next to a person's age of 29.
      assertEquals(Set.of("PERSON(ID(1))", "PERSON(ID(2))", "SOFTWARE(NAME(lop))"), values(vertices, "_id"));
      assertTrue(vertices.toString().contains("{\"n\":\"AGE\",\"v\":\"1991\""), vertices.toString());
      assertTrue(vertices.toString().contains("{\"n\":\"AGE\",\"v\":\"29\""), vertices.toString());
      JsonNode edges = graph("SELECT * FROM GRAPH_TABLE ( ann.modern MATCH (v) -[e]-> (w) "
          + "COLUMNS (VERTEX_ID(v) AS v, EDGE_ID(e) AS e, VERTEX_ID(w) AS w) )").get("edges");
      // Only knows is an edge table there, giving a single edge with SINCE as its only property.
      assertEquals(1, edges.size());
      assertEquals(Set.of("SINCE"), values(edges.get(0).get("p"), "n"));
    } finally {
      execute("DROP PROPERTY GRAPH ann.modern");
    }
  }

  @Test
  void matchesAllColumnsOfCompositeKeys() throws Exception {
    // Oslo is a city name in two countries, and both met rows have since 2020, so matching on a
    // single key column would mix rows up.
    execute("CREATE TABLE city (country VARCHAR2(2), name VARCHAR2(20), PRIMARY KEY (country, name))",
        "INSERT INTO city VALUES ('NO', 'Oslo'), ('NO', 'Bergen'), ('SE', 'Oslo')",
        "CREATE TABLE met (a NUMBER(9), b NUMBER(9), since NUMBER(4))",
        "INSERT INTO met VALUES (1, 2, 2020), (2, 1, 2020)",
        "CREATE PROPERTY GRAPH trips VERTEX TABLES ( person KEY (id) LABEL person PROPERTIES (name), city ) "
            + "EDGE TABLES ( met KEY (a, since) SOURCE KEY (a) REFERENCES person (id) "
            + "DESTINATION KEY (b) REFERENCES person (id) LABEL met PROPERTIES (since) )");
    try {
      JsonNode cities = graph("SELECT * FROM GRAPH_TABLE ( trips MATCH (c IS city) WHERE c.country = 'NO' "
          + "AND c.name = 'Oslo' COLUMNS (VERTEX_ID(c) AS c) )").get("vertices");
      // Only the row with country NO and name Oslo matches; matching on the name alone would
      // return two vertices.
      assertEquals(1, cities.size(), cities.toString());
      JsonNode edges = graph("SELECT * FROM GRAPH_TABLE ( trips MATCH (v) -[e]-> (w) "
          + "COLUMNS (VERTEX_ID(v) AS v, EDGE_ID(e) AS e, VERTEX_ID(w) AS w) )").get("edges");
      assertEquals(2, edges.size());
      for (JsonNode edge : edges) {
        // Each edge must end at the other person; the key (a, since) is told apart only by a,
        // since both rows share 2020.
        assertEquals(edge.get("s").asText().equals("PERSON(ID(1))") ? "PERSON(ID(2))" : "PERSON(ID(1))",
            edge.get("d").asText(), edges.toString());
      }
    } finally {
      // The graph is dropped before the tables it is defined over.
      execute("DROP PROPERTY GRAPH trips", "DROP TABLE met", "DROP TABLE city");
    }
  }

  @Test
  void cursorErrorEndsTheTableWithAnError() throws Exception {
    // A direct connection outside the pool, so the test can close it while the cursor is still
    // being read.
    Connection connection = DriverManager.getConnection((String) properties.get("graphviz.driver.rdbms.jdbc_url"),
        "scott", "tiger");
    ResultSet rs = connection.createStatement().executeQuery("SELECT name FROM person");
    // The rows come from the open cursor as iteration goes, so the first next call still works.
    Iterator<List<Object>> rows = new SqlPgqResultSetTable(rs, List.of("NAME")).getRows().iterator();
    rows.next();
    connection.close();
    // Once the connection is closed, the next cursor read fails, and hasNext reports it as
    // SqlPgqVisualizationException.
    assertThrows(SqlPgqVisualizationException.class, rows::hasNext);
  }
}
