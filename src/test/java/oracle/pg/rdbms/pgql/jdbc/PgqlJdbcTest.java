/*
 * Tests the PGQL JDBC driver through DriverManager, against a database holding the imported MODERN
 * graph. importGraph loads the driver class and builds the pgql URL from the same random service
 * name as the import; connect opens each test's connection with the same credentials. The tests
 * cover column metadata and typed getters, parameter binding, a query timeout, update counts under
 * auto-commit, and engine hints and errors.
 */
package oracle.pg.rdbms.pgql.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.UUID;

import oracle.pg.imports.GraphImporter;
import oracle.pg.imports.GraphImporterTest;
import oracle.pg.imports.db.ConnectionManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PgqlJdbcTest {
  private static String pgqlUrl;

  @BeforeAll
  static void importGraph(@TempDir Path dir) throws Exception {
    System.setProperty("standin.db.users", "scott:tiger");
    // One service name for both URLs: the import uses the thin form, and the tests use the pgql
    // form of the same address.
    String service = UUID.randomUUID().toString().replace("-", "");
    Path file = Files.write(dir.resolve("modern.json"), GraphImporterTest.GRAPH);
    GraphImporter.builder().filePath(file.toString()).graphName("MODERN")
        .connectionManager(new ConnectionManager("jdbc:oracle:thin:@localhost:1521/" + service, "scott", "tiger"))
        .build().importGraph();
    // Loading the class by name is the usual way a JDBC driver registers with DriverManager before
    // the first getConnection.
    Class.forName("oracle.pg.rdbms.pgql.jdbc.PgqlJdbcRdbmsDriver");
    pgqlUrl = "jdbc:oracle:pgql:@localhost:1521/" + service;
  }

  private static Connection connect() throws SQLException {
    return DriverManager.getConnection(pgqlUrl, "scott", "tiger");
  }

  @Test
  void queriesATwoHopPattern() throws Exception {
    // a pgql URL without the at sign goes to the database driver too
    try (Connection connection = DriverManager.getConnection(pgqlUrl.replace("@", ""), "scott", "tiger")) {
      assertInstanceOf(PgqlJdbcRdbmsConnection.class, connection);
    }
    try (Connection connection = connect(); Statement statement = connection.createStatement();
        ResultSet rs = statement.executeQuery("SELECT f.name AS friend, p.name, p.age, s.name AS software "
            + "FROM MATCH (f)<-[:knows]-(p:person)-[:created]->(s) ON modern")) {
      // Column names and labels are the aliases or property names in upper case.
      ResultSetMetaData meta = rs.getMetaData();
      assertEquals(4, meta.getColumnCount());
      assertEquals("FRIEND", meta.getColumnName(1));
      assertEquals("AGE", meta.getColumnLabel(3));
      assertEquals(Types.VARCHAR, meta.getColumnType(4));
      // The pattern has exactly one match, so a second next returns false.
      assertTrue(rs.next());
      assertEquals("vadas", rs.getString(1));
      assertEquals("marko", rs.getString("NAME"));
      assertEquals(29, rs.getInt("AGE"));
      // wasNull reports on the last getter, here the non-null age.
      assertFalse(rs.wasNull());
      assertEquals("lop", rs.getString("SOFTWARE"));
      assertFalse(rs.next());
    }
  }

  @Test
  void bindsValuesOfSeveralTypes() throws Exception {
    try (Connection connection = connect(); PreparedStatement statement = connection.prepareStatement(
        "SELECT v.name, v.age * ? AS double_age FROM MATCH (v:person) ON modern "
            + "WHERE v.age > ? AND v.name <> ? AND ? ORDER BY v.name")) {
      // A prepared statement reports no metadata before it runs.
      assertNull(statement.getMetaData());
      // Parameters bind by position: multiplier, minimum age, excluded name and a boolean
      // predicate; marko's age of 29 times 2.5 gives 72.5.
      statement.setDouble(1, 2.5);
      statement.setLong(2, 20);
      statement.setString(3, "vadas");
      statement.setBoolean(4, true);
      try (ResultSet rs = statement.executeQuery()) {
        assertTrue(rs.next());
        assertEquals("marko", rs.getString(1));
        assertEquals(72.5, rs.getDouble(2));
        assertFalse(rs.next());
      }
    }
  }

  @Test
  void preparedQueryStopsAtItsTimeout() throws Exception {
    // 3^13 rows to count: some seconds of work
    StringBuilder pgql = new StringBuilder("SELECT COUNT(*) AS n FROM MATCH (v0:person)");
    // Adds v1 to v12, so with v0 there are 13 independent MATCH clauses whose cross product is
    // counted.
    for (int i = 1; i < 13; i++) {
      pgql.append(", MATCH (v").append(i).append(":person)");
    }
    try (Connection connection = connect();
        PreparedStatement statement = connection.prepareStatement(pgql + " ON modern")) {
      // One second is far shorter than the count takes, so executeQuery must fail with
      // SQLException.
      statement.setQueryTimeout(1);
      assertThrows(SQLException.class, statement::executeQuery);
    }
  }

  @Test
  void insertCountsAndCommitsWithAutoCommit() throws Exception {
    try (Connection connection = connect()) {
      // With auto-commit on, the insert is committed without an explicit commit, and the second
      // connection below can see it.
      connection.setAutoCommit(true);
      try (PreparedStatement insert = connection.prepareStatement("INSERT INTO modern VERTEX p LABELS (person) "
          + "PROPERTIES (p.id = ?, p.name = 'peter')")) {
        insert.setString(1, "6");
        // execute returns false for an update, and the update count is the one inserted vertex.
        assertFalse(insert.execute());
        assertEquals(1, insert.getUpdateCount());
      }
    }
    try (Connection other = connect(); Statement statement = other.createStatement();
        ResultSet rs = statement.executeQuery("SELECT COUNT(*) AS n FROM MATCH (v:person) ON modern "
            + "WHERE v.name = 'peter'")) {
      assertTrue(rs.next());
      assertEquals(1, rs.getInt(1));
    }
  }

  @Test
  void hintsReachTheEngine() throws Exception {
    try (Connection connection = connect(); Statement statement = connection.createStatement()) {
      String query = "SELECT v.name, v.nickname FROM MATCH (v:software) ON modern";
      // Software vertices have no nickname property, so the plain query fails with an error that
      // names it.
      SQLException e = assertThrows(SQLException.class, () -> statement.executeQuery(query));
      assertTrue(e.getMessage().contains("NICKNAME"), e.getMessage());
      // With the PROJ_NULL_PROPS hint, the missing property comes back as SQL null instead of an
      // error.
      try (ResultSet rs = statement.executeQuery(query.replace("SELECT", "SELECT /*+ OPTIONS(PROJ_NULL_PROPS=T) */"))) {
        assertTrue(rs.next());
        assertNull(rs.getString("NICKNAME"));
        assertTrue(rs.wasNull());
      }

      // The IS_SQL hint runs the text as plain SQL against the software table.
      try (PreparedStatement sql = connection.prepareStatement(
          "SELECT /*+ IS_SQL(T) */ name FROM software WHERE lang = 'java'"); ResultSet rs = sql.executeQuery()) {
        assertTrue(rs.next());
        assertEquals("lop", rs.getString(1));
      }

      // Both an incomplete query and an unknown graph surface as SQLException.
      assertThrows(SQLException.class, () -> statement.executeQuery("SELECT v FROM MATCH (v) ON modern WHERE"));
      assertThrows(SQLException.class, () -> statement.executeQuery("SELECT v FROM MATCH (v) ON nosuchgraph"));
    }
  }
}
