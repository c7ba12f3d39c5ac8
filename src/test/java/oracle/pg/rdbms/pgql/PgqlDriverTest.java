/*
 * Tests PgqlDriver through the visualization host's Configuration API, against a database into
 * which the MODERN graph is imported once before all tests. properties builds a fresh map for each
 * test; after login, the session's attributes (pool id, data source, ticket path) are copied into
 * that map. Every later query, graph listing or completion reads them from the map, so login must
 * come first, and destroySession ends the test. The tests cover network results in two formatter
 * shapes, failed logins, a pool per session, data and graph changes, paging through the result
 * cache, completion and session teardown.
 */
package oracle.pg.rdbms.pgql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpSession;
import javax.sql.DataSource;

import oracle.pg.imports.GraphImporter;
import oracle.pg.imports.GraphImporterTest;
import oracle.pg.imports.db.ConnectionManager;
import oracle.pgql.lang.PgqlException;
import oracle.pgx.graphviz.driver.Driver;
import oracle.pgx.graphviz.driver.GraphInformation;
import oracle.pgx.graphviz.driver.GraphName;
import oracle.pgx.graphviz.driver.Property;
import oracle.pgx.graphviz.driver.ResultSetCache;
import oracle.pgx.graphviz.formatter.EnhancedResultSet;
import oracle.pgx.graphviz.formatter.Result;
import oracle.pgx.graphviz.formatter.ResultType;
import oracle.pgx.graphviz.library.CachedQueryEnhancer;
import oracle.pgx.graphviz.library.Configuration;
import oracle.pgx.graphviz.library.QueryEnhancer;
import oracle.pgx.graphviz.library.TableOnlyResultSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockHttpServletRequest;

class PgqlDriverTest {
  /**
   * Parses the JSON text of formatted results.
   */
  private static final ObjectMapper JSON = new ObjectMapper();
  /**
   * The formatter most tests use; it names an element's id _id, an edge's source s and its
   * destination d.
   */
  private static final String DATA_STUDIO = "oracle.datastudio.graphviz.formatter.DataStudioFormatter";
  /**
   * Ends in a random 32-hex-digit service name, the UUID with its dashes removed.
   */
  private static String jdbcUrl;

  @BeforeAll
  static void importGraph(@TempDir Path dir) throws Exception {
    // Set before the import opens its first connection, with the user and password every login in
    // this class uses.
    System.setProperty("standin.db.users", "scott:tiger");
    jdbcUrl = "jdbc:oracle:thin:@localhost:1521/" + UUID.randomUUID().toString().replace("-", "");
    // Writes the shared test graph to a file and imports it under the name MODERN.
    Path file = Files.write(dir.resolve("modern.json"), GraphImporterTest.GRAPH);
    GraphImporter.builder().filePath(file.toString()).graphName("MODERN")
        .connectionManager(new ConnectionManager(jdbcUrl, "scott", "tiger")).build().importGraph();
  }

  /**
   * Each call returns a new mutable map, so tests can add keys without affecting one another; the
   * pool holds at most 2 connections.
   */
  private static Map<String, Object> properties(String formatter) {
    Map<String, Object> properties = new HashMap<>();
    properties.put(Configuration.DRIVER_CLASS, PgqlDriver.class.getName());
    properties.put(Configuration.FORMATTER_CLASS, formatter);
    properties.put("graphviz.driver.rdbms.jdbc_url", jdbcUrl);
    properties.put("graphviz.driver.rdbms.max_pool_size", "2");
    return properties;
  }

  /** A driver with the user logged in, and the session's attributes among the properties, as the host does it. */
  private static Driver login(Map<String, Object> properties, MockHttpServletRequest request) throws LoginException {
    // Login puts its pool and data source into the request's session; the next line copies them
    // into properties, where later calls look for them.
    Driver driver = Configuration.createDriver(properties);
    driver.login(request, properties, "scott", "tiger", null);
    properties.putAll(attributes(request));
    return driver;
  }

  /**
   * Takes a copy of the session's attributes at the time of the call.
   */
  private static Map<String, Object> attributes(MockHttpServletRequest request) {
    HttpSession session = request.getSession();
    Map<String, Object> attributes = new HashMap<>();
    Collections.list(session.getAttributeNames()).forEach(name -> attributes.put(name, session.getAttribute(name)));
    return attributes;
  }

  private static JsonNode execute(Driver driver, String query, Map<String, Object> properties) throws Exception {
    // Uses the enhancer the configuration selects for this driver.
    return execute(Configuration.getEnhancer(properties, driver), query, properties);
  }

  /** The formatted result: the text of a TEXT result, else the JSON with its type added. */
  private static JsonNode execute(QueryEnhancer<Result> enhancer, String query, Map<String, Object> properties)
      throws Exception {
    // Passes MODERN as the graph name and blocks until the result is ready.
    Result result = enhancer.execute(query, null, "MODERN", properties).get();
    // A TEXT result becomes a JSON text node, so callers can use asText on either kind; any other
    // result gets a type field holding the enum name, for example NETWORK.
    return result.getType() == ResultType.TEXT ? JSON.getNodeFactory().textNode(result.getJson())
        : ((com.fasterxml.jackson.databind.node.ObjectNode) JSON.readTree(result.getJson()))
            .put("type", result.getType().name());
  }

  private static Set<String> ids(JsonNode elements) {
    return ids(elements, "_id");
  }

  private static Set<String> ids(JsonNode elements, String field) {
    // The TreeSet makes the comparison ignore element order and collapse duplicates.
    Set<String> values = new TreeSet<>();
    elements.forEach(element -> values.add(element.get(field).asText()));
    return values;
  }

  private static Set<String> names(Set<Property> properties) {
    return properties.stream().map(Property::getName).collect(Collectors.toSet());
  }

  @Test
  void visualizesAPgqlQuery() throws Exception {
    // the formatter, and its names of an element's id, an edge's source and destination
    for (List<String> format : List.of(List.of(DATA_STUDIO, "_id", "s", "d"),
        List.of("oracle.datastudio.graphviz.gvt.GvtFormatter", "id", "source", "target"))) {
      // Runs the same checks once per formatter, reading the id, source and destination field
      // names from the list.
      Map<String, Object> properties = properties(format.get(0));
      MockHttpServletRequest request = new MockHttpServletRequest("POST", "/graphviz/login");
      request.setContextPath("/graphviz");
      Driver driver = Configuration.createDriver(properties);
      // The mock request defaults to localhost on port 80, so login redirects to the context path
      // there.
      assertEquals("http://localhost:80/graphviz/",
          driver.login(request, properties, "scott", "tiger", null).getLocation().toString());
      assertEquals("scott", request.getSession().getAttribute("username"));
      properties.putAll(attributes(request));

      // ORDER BY fixes the order of the table rows; vertices and edges are compared as sets.
      JsonNode result = execute(driver, "SELECT v, e FROM MATCH (v:person)-[e]->(w) WHERE v.name = 'marko' "
          + "ORDER BY id(e)", properties);
      assertEquals("NETWORK", result.get("type").asText());
      assertEquals("MODERN", result.get("name").asText());
      // The table text is tab-separated, with a header row of column names.
      assertEquals("V\tE\nPERSON(1)\tCREATED(9)\nPERSON(1)\tKNOWS(7)", result.get("table").asText());
      JsonNode graph = result.get("graph");
      // Only v and e are selected, yet both destination vertices appear, since each edge brings
      // its endpoints into the graph.
      assertEquals(Set.of("PERSON(1)", "PERSON(2)", "SOFTWARE(3)"), ids(graph.get("vertices"), format.get(1)));
      assertEquals(Set.of("CREATED(9)", "KNOWS(7)"), ids(graph.get("edges"), format.get(1)));
      for (JsonNode edge : graph.get("edges")) {
        assertEquals("PERSON(1)", edge.get(format.get(2)).asText());
        // KNOWS edges end at PERSON(2) and the other edge at SOFTWARE(3).
        assertEquals(edge.get(format.get(1)).asText().startsWith("KNOWS") ? "PERSON(2)" : "SOFTWARE(3)",
            edge.get(format.get(3)).asText());
      }
      // Allows up to 12 characters between SINCE and 2010, so it matches however the formatter
      // lays out a property's name and value.
      assertTrue(graph.toString().matches(".*SINCE.{1,12}2010.*"), graph.toString());
      // Closes the pool that this login created.
      driver.destroySession(null, properties);
    }
  }

  @Test
  void wrongPasswordGivesTheLoginMessage() {
    Map<String, Object> properties = properties(DATA_STUDIO);
    Driver driver = Configuration.createDriver(properties);
    // A wrong password throws LoginException with the message the login page shows.
    LoginException e = assertThrows(LoginException.class,
        () -> driver.login(new MockHttpServletRequest(), properties, "scott", "wrong", null));
    assertEquals("Invalid username/password", e.getMessage());
  }

  @Test
  void eachLoginKeepsItsPoolInItsSession() throws Exception {
    Map<String, Object> properties = properties(DATA_STUDIO);
    Driver driver = Configuration.createDriver(properties);
    MockHttpServletRequest first = new MockHttpServletRequest();
    MockHttpServletRequest second = new MockHttpServletRequest();
    driver.login(first, properties, "scott", "tiger", null);
    driver.login(second, properties, "scott", "tiger", null);
    // the properties that all logins share get no login's pool or data source
    assertEquals(properties(DATA_STUDIO), properties);
    Map<String, Object> firstSession = attributes(first);
    Map<String, Object> secondSession = attributes(second);
    // Each login gets its own pool id.
    assertNotEquals(firstSession.get("connection-pool-id"), secondSession.get("connection-pool-id"));

    driver.destroySession(null, firstSession);
    // Destroying the first session closes only its data source; the second one still hands out
    // open connections.
    assertThrows(SQLException.class, ((DataSource) firstSession.get("datasource"))::getConnection);
    try (Connection connection = ((DataSource) secondSession.get("datasource")).getConnection()) {
      assertFalse(connection.isClosed());
    }
    driver.destroySession(null, secondSession);
  }

  @Test
  void modifiesCreatesAndDropsGraphsAndDescribesThem() throws Exception {
    Map<String, Object> properties = properties(DATA_STUDIO);
    Driver driver = login(properties, new MockHttpServletRequest());

    // Two rows: the new vertex and the edge from it to vadas, both from one INSERT.
    assertEquals("Success: 2 row(s) affected", execute(driver,
        "INSERT INTO modern VERTEX p LABELS (person) PROPERTIES (p.id = '5', p.name = 'peter'), "
            + "EDGE e BETWEEN p AND v LABELS (knows) PROPERTIES (e.id = '8') FROM MATCH (v) WHERE v.name = 'vadas'",
        properties).asText());
    assertEquals("Success: 1 row(s) affected", execute(driver,
        "INSERT INTO modern VERTEX s LABELS (software) PROPERTIES (s.id = '9', s.name = 'ripple')", properties).asText());
    // The edge inserted above leads to PERSON(2).
    assertEquals("W\nPERSON(2)", execute(driver, "SELECT id(w) AS w FROM MATCH (p)-[:knows]->(w) "
        + "WHERE p.name = 'peter'", properties).get("table").asText());

    // Defines a second graph over the person and knows tables, with key columns sid and did for
    // the edges.
    assertEquals("Graph successfully created", execute(driver, "CREATE PROPERTY GRAPH people VERTEX TABLES "
        + "(person KEY (id) PROPERTIES (name)) EDGE TABLES (knows SOURCE KEY (sid) REFERENCES person (id) "
        + "DESTINATION KEY (did) REFERENCES person (id) NO PROPERTIES)", properties).asText());
    assertEquals(Set.of("MODERN", "PEOPLE"),
        driver.getGraphs(properties).stream().map(GraphName::getGraphName).collect(Collectors.toSet()));
    // The schema is the login user's name in upper case, and labels and property names come back
    // in upper case too.
    GraphInformation people = driver.getGraph(null, "PEOPLE", properties);
    assertEquals("SCOTT", people.getSchema());
    assertEquals(Set.of("PERSON"), people.getVertexLabels());
    assertEquals(Set.of("KNOWS"), people.getEdgeLabels());
    assertEquals(Set.of("NAME"), names(people.getVertexProperties()));
    // NO PROPERTIES leaves the edge label with an empty property set.
    assertEquals(Set.of(), names(people.getEdgeProperties()));
    assertEquals("Graph successfully dropped", execute(driver, "DROP PROPERTY GRAPH people", properties).asText());
    // After the drop, only the imported graph is listed again.
    assertEquals(Set.of("MODERN"),
        driver.getGraphs(properties).stream().map(GraphName::getGraphName).collect(Collectors.toSet()));

    // the deleted vertex's edge goes with it
    assertEquals("Success: 1 row(s) affected",
        execute(driver, "DELETE p FROM MATCH (p) ON modern WHERE p.name = 'peter'", properties).asText());
    driver.destroySession(null, properties);
  }

  @Test
  void pagesThroughACachedResult() throws Exception {
    Map<String, Object> properties = properties(DATA_STUDIO);
    // With these settings the three-row result below is cached and shown one row per page, in a
    // cache that holds a single result set.
    properties.put("num_cached_resultsets", "1");
    properties.put(CachedQueryEnhancer.RESULT_SET_SIZE_CACHE_THRESHHOLD, "1");
    properties.put("size", "1");
    List<TableOnlyResultSet> results = new ArrayList<>();
    // Records each result set that query returns, so its cache can be inspected after it is
    // replaced or cleaned up.
    Driver driver = new PgqlDriver(properties) {
      @Override
      public EnhancedResultSet query(String query, String graphName, String schema, Map<String, Object> properties)
          throws PgqlException, SQLException {
        EnhancedResultSet result = super.query(query, graphName, schema, properties);
        results.add((TableOnlyResultSet) result);
        return result;
      }
    };
    MockHttpServletRequest request = new MockHttpServletRequest();
    driver.login(request, properties, "scott", "tiger", null);
    properties.putAll(attributes(request));
    QueryEnhancer<Result> enhancer = Configuration.getEnhancer(properties, driver);
    String query = "SELECT v FROM MATCH (v:person) ON modern ORDER BY v.name";
    JsonNode first = execute(enhancer, query, properties);
    // The first page shows one row of the three that match.
    assertEquals(3, first.get("graph").get("totalNumResults").asInt());
    assertEquals(Set.of("PERSON(1)"), ids(first.get("graph").get("vertices")));

    // Renames one person after the first result is cached; the paginated read must still show the
    // rows from before the change.
    execute(enhancer, "UPDATE v SET (v.name = 'zed') FROM MATCH (v:person) ON modern WHERE v.name = 'marko'",
        properties);
    properties.put("action", "paginate");
    properties.put("resultSetId", first.get("resultSetId").asText());
    // Asks for the page starting at row 1, the second row, of the cached result.
    properties.put("start", "1");
    // the cached rows, from before the update
    assertEquals(Set.of("PERSON(2)"), ids(execute(enhancer, query, properties).get("graph").get("vertices")));
    // Without the action, the query runs again instead of reading the cache, while resultSetId and
    // start stay in the map.
    properties.remove("action");
    assertEquals(Set.of("PERSON(1)"), ids(execute(enhancer, query, properties).get("graph").get("vertices")));
    // the new result replaced the cached one under the same ID, and closed it; cleanUp closes the new one
    assertEquals(2, results.size());
    // The replaced cache reports 0 results once closed, while the new one holds all 3 until
    // cleanUp.
    assertEquals(0, ((ResultSetCache) results.get(0).getResult()).getNumResults());
    assertEquals(3, ((ResultSetCache) results.get(1).getResult()).getNumResults());
    enhancer.cleanUp();
    assertEquals(0, ((ResultSetCache) results.get(1).getResult()).getNumResults());

    // Restores the original name so that other tests reading the same graph see it unchanged.
    execute(enhancer, "UPDATE v SET (v.name = 'marko') FROM MATCH (v:person) ON modern WHERE v.name = 'zed'",
        properties);
    driver.destroySession(null, properties);
  }

  @Test
  void completesGraphNamesAndProperties() throws Exception {
    Map<String, Object> properties = properties(DATA_STUDIO);
    Driver driver = login(properties, new MockHttpServletRequest());
    // With the cursor at the end, after ON, completion offers graph names.
    String query = "SELECT v FROM MATCH (v) ON ";
    assertEquals("[MODERN (graph)]",
        Configuration.getPgqlCompleter(driver).complete(query, query.length(), properties).toString());
    query = "SELECT v.a FROM MATCH (v) ON modern";
    // Only the text up to the cursor, v.a, is completed, which gives the vertex property AGE.
    assertEquals("[AGE (vertex property)]",
        Configuration.getPgqlCompleter(driver).complete(query, "SELECT v.a".length(), properties).toString());
    driver.destroySession(null, properties);
  }

  @Test
  void destroySessionRemovesThePoolAndTheKerberosTicket() throws Exception {
    Map<String, Object> properties = properties(DATA_STUDIO);
    properties.put("graphviz.driver.auth.kerberos", "true");
    // Turns on Kerberos login with okinit taken from this path, relative to the working directory.
    properties.put("graphviz.driver.auth.kerberos.okinit-location", "stubs/bin/okinit");
    Driver driver = login(properties, new MockHttpServletRequest());
    DataSource dataSource = (DataSource) properties.get("datasource");
    // Login records where it wrote the ticket, and the next line checks that the file exists.
    Path ticket = Path.of((String) properties.get("kerberos-ticket-path"));
    assertTrue(Files.exists(ticket));
    assertNotNull(driver.createSession("test", properties));

    driver.destroySession(null, properties);
    // destroySession deletes the ticket file and closes the data source, so the saved reference
    // can no longer connect.
    assertFalse(Files.exists(ticket));
    assertThrows(SQLException.class, dataSource::getConnection);
  }
}
