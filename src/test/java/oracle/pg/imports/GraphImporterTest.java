/*
 * Runs the graph importer end to end on small JSON files with one vertex per line, each test on
 * its own database. The importer helper sets up a builder on such a file, and column reads the
 * first column of a query as strings. The tests cover the default view output, the SQL graph
 * output, columns first seen in later lines, and the messages of failures.
 */
package oracle.pg.imports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import oracle.pg.imports.db.ConnectionManager;
import oracle.pg.imports.exceptions.GraphImportException;
import oracle.pg.rdbms.pgql.pgview.PgViewInformation;
import oracle.pgx.graphviz.driver.Property;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class GraphImporterTest {
  /**
   * Two persons who know each other, one created a software (its year is a keyword to H2); the last person has no
   * properties.
   */
  public static final List<String> GRAPH = List.of(
      "{\"id\":\"1\",\"label\":\"person\",\"outE\":{\"knows\":[{\"id\":\"7\",\"inV\":\"2\",\"properties\":"
          + "{\"since\":{\"@type\":\"g:Int32\",\"@value\":2010}}}],\"created\":[{\"id\":\"9\",\"inV\":\"3\"}]},"
          + "\"properties\":{\"name\":[{\"value\":\"marko\"}],\"age\":[{\"value\":{\"@type\":\"g:Int32\",\"@value\":29}}]}}",
      "{\"id\":\"2\",\"label\":\"person\",\"inE\":{\"knows\":[{\"id\":\"7\",\"outV\":\"1\"}]},"
          + "\"properties\":{\"name\":[{\"value\":\"vadas\"}],\"age\":[{\"value\":{\"@type\":\"g:Int32\",\"@value\":27}}]}}",
      "{\"id\":\"3\",\"label\":\"software\",\"inE\":{\"created\":[{\"id\":\"9\",\"outV\":\"1\"}]},"
          + "\"properties\":{\"name\":[{\"value\":\"lop\"}],\"lang\":[{\"value\":\"java\"}],"
          + "\"year\":[{\"value\":{\"@type\":\"g:Int32\",\"@value\":1991}}]}}",
      "{\"id\":\"4\",\"label\":\"person\"}");

  @TempDir
  Path dir;

  @BeforeAll
  static void users() {
    // Set once before all tests, with the same user and password that database() passes.
    System.setProperty("standin.db.users", "scott:tiger");
  }

  /** A connection manager on a database of its own. */
  private static ConnectionManager database() throws SQLException {
    // Stripping the hyphens from a random UUID gives a fresh 32-character service name on every
    // call.
    return new ConnectionManager("jdbc:oracle:thin:@localhost:1521/" + UUID.randomUUID().toString().replace("-", ""),
        "scott", "tiger");
  }

  private GraphImporter.GraphImporterBuilder importer(ConnectionManager database, List<String> lines) throws Exception {
    // Each call writes to a new randomly named file and returns the builder unbuilt, so a test can
    // still set the batch size or the output format.
    Path file = Files.write(dir.resolve(UUID.randomUUID() + ".json"), lines);
    return GraphImporter.builder().filePath(file.toString()).graphName("MODERN").connectionManager(database);
  }

  private static List<String> column(ConnectionManager database, String query) throws SQLException {
    List<String> values = new ArrayList<>();
    try (Connection connection = database.getConnection(); Statement statement = connection.createStatement();
        ResultSet rs = statement.executeQuery(query)) {
      while (rs.next()) {
        values.add(rs.getString(1));
      }
    }
    return values;
  }

  @Test
  void importsAsPgView() throws Exception {
    ConnectionManager database = database();
    String statement = importer(database, GRAPH).batchSize(2).build().importGraph();
    assertTrue(statement.startsWith("CREATE PROPERTY GRAPH MODERN VERTEX TABLES ("), statement);
    assertTrue(statement.endsWith("OPTIONS ( pg_view )"), statement);

    // Only person vertices land in this table, so vertex 3 is absent. Vertex 4 has no properties,
    // and its NULL name and age concatenate as empty text, giving 4::.
    assertEquals(List.of("1:marko:29", "2:vadas:27", "4::"),
        column(database, "SELECT id || ':' || name || ':' || age FROM person ORDER BY id"));
    // Edge rows hold id, sid (the out vertex) and did (the in vertex). Edge 7 appears in vertex
    // 1's outE and in vertex 2's inE but yields one row.
    assertEquals(List.of("7:1:2:2010"), column(database, "SELECT id || ':' || sid || ':' || did || ':' || since FROM knows"));
    assertEquals(List.of("9:1:3"), column(database, "SELECT id || ':' || sid || ':' || did FROM created"));

    try (Connection connection = database.getConnection()) {
      PgViewInformation graph = new PgViewInformation(null, "MODERN", connection);
      // The view resolves to the connecting user's schema, and labels and property names come back
      // upper-cased.
      assertEquals("SCOTT", graph.getSchema());
      assertEquals(Set.of("PERSON", "SOFTWARE"), graph.getVertexLabels());
      assertEquals(Set.of("KNOWS", "CREATED"), graph.getEdgeLabels());
      // Vertex properties are the union over both vertex tables: person gives NAME and AGE, and
      // software adds LANG and YEAR.
      assertEquals(Set.of("ID", "NAME", "AGE", "LANG", "YEAR"),
          graph.getVertexProperties().stream().map(Property::getName).collect(Collectors.toSet()));
      assertEquals(Set.of("ID", "SID", "DID", "SINCE"),
          graph.getEdgeProperties().stream().map(Property::getName).collect(Collectors.toSet()));
    }
  }

  @Test
  void importsAsSqlGraph() throws Exception {
    ConnectionManager database = database();
    String statement = importer(database, GRAPH).outputFormat(GraphImportOutputFormat.PG_SQL).build().importGraph();
    assertTrue(statement.endsWith("OPTIONS ( pg_sql )"), statement);

    assertEquals(List.of("SCOTT.MODERN"), column(database, "SELECT OWNER || '.' || GRAPH_NAME FROM SYS.ALL_PROPERTY_GRAPHS"));
    assertEquals(List.of("CREATED:EDGE:CREATED", "KNOWS:EDGE:KNOWS", "PERSON:VERTEX:PERSON", "SOFTWARE:VERTEX:SOFTWARE"),
        column(database, "SELECT ELEMENT_NAME || ':' || ELEMENT_KIND || ':' || OBJECT_NAME FROM SYS.ALL_PG_ELEMENTS "
            + "ORDER BY ELEMENT_NAME"));
    // The descending order puts SOURCE before DESTINATION. Both ends of knows refer to the person
    // table, through sid and did.
    assertEquals(List.of("SOURCE:SID:PERSON", "DESTINATION:DID:PERSON"), column(database, "SELECT EDGE_END || ':' "
        + "|| EDGE_COL_NAME || ':' || VERTEX_TAB_NAME FROM SYS.ALL_PG_EDGE_RELATIONSHIPS WHERE EDGE_TAB_NAME = 'KNOWS' "
        + "ORDER BY EDGE_END DESC"));
    assertEquals(List.of(), column(database, "SELECT TABLE_NAME FROM SYS.ALL_TABLES WHERE TABLE_NAME LIKE '%$'"));
  }

  @Test
  void aPropertyFirstSeenInALaterLineAddsAColumn() throws Exception {
    // The same import runs with batch sizes 1 and 1000, each on a new database.
    for (int batchSize : new int[] {1, 1000}) {
      ConnectionManager database = database();
      // Line one has no name and an edge 10 without since. Line two first brings name on vertex 5
      // and since on edge 11, so both columns appear after rows exist, and the earlier rows read
      // back empty (4: and 10:).
      importer(database, List.of("{\"id\":\"4\",\"label\":\"person\",\"outE\":{\"knows\":[{\"id\":\"10\",\"inV\":\"5\"}]}}",
          "{\"id\":\"5\",\"label\":\"person\",\"outE\":{\"knows\":[{\"id\":\"11\",\"inV\":\"4\",\"properties\":"
          + "{\"since\":{\"@type\":\"g:Int32\",\"@value\":2010}}}]},\"properties\":{\"name\":[{\"value\":\"ann\"}]}}"))
          .batchSize(batchSize).build().importGraph();
      assertEquals(List.of("4:", "5:ann"), column(database, "SELECT id || ':' || name FROM person ORDER BY id"));
      assertEquals(List.of("10:", "11:2010"), column(database, "SELECT id || ':' || since FROM knows ORDER BY id"));
    }
  }

  @Test
  void badInputIsReportedAsGraphImportException() throws Exception {
    GraphImportException e = assertThrows(GraphImportException.class,
        () -> importer(database(), List.of("{\"id\":{\"@type\":\"g:Int64\",\"@value\":5},\"label\":\"\"}")).build()
            .importGraph());
    // A typed id is reported by its @value, 5, and an empty label counts as invalid.
    assertEquals("The vertex with id: 5, does not contain a valid label.", e.getMessage());

    e = assertThrows(GraphImportException.class, () -> importer(database(), List.of("{\"id\":")).build().importGraph());
    assertEquals("Unable to split the file.", e.getMessage());

    // a second "knows" edge that ends at a software, not at a person as the first one does
    List<String> lines = new ArrayList<>(GRAPH);
    // With this edge, one knows table would need did values in both the person and software
    // tables; the failure comes back as the import exception wrapping a SQLException.
    lines.set(2, lines.get(2).replace("\"created\":[{\"id\":\"9\",\"outV\":\"1\"}]",
        "\"created\":[{\"id\":\"9\",\"outV\":\"1\"}],\"knows\":[{\"id\":\"8\",\"outV\":\"2\"}]"));
    e = assertThrows(GraphImportException.class, () -> importer(database(), lines).build().importGraph());
    assertEquals("Failed creating the graph structure and inserting the data.", e.getMessage());
    assertInstanceOf(SQLException.class, e.getCause());
  }
}
