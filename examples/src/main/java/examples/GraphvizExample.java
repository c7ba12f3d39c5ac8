package examples;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.ws.rs.core.Response;

import oracle.pg.imports.GraphImporter;
import oracle.pg.imports.db.ConnectionManager;
import oracle.pg.rdbms.sqlpgq.SqlPgqDriver;
import oracle.pgx.graphviz.driver.Driver;
import oracle.pgx.graphviz.formatter.Result;
import oracle.pgx.graphviz.library.Configuration;
import oracle.pgx.graphviz.library.QueryEnhancer;

/**
 * Does the part of a visualization web server: imports a GraphSON file as the PG view MODERN, logs
 * the user in with a request and session as a web container gives them, then runs a PGQL query, a
 * modification and a completion, makes the same tables a SQL property graph and runs a SQL/PGQ
 * query on it, and prints what the client would get.
 * <p>
 * Arguments: the GraphSON file, the JDBC URL, a user and the user's password.
 */
public class GraphvizExample {
  public static void main(String[] args) throws Exception {
    String jdbcUrl = args[1];
    // The import runs before the login so that MODERN exists when the queries below run against
    // it.
    GraphImporter.builder().filePath(args[0]).graphName("MODERN")
        .connectionManager(new ConnectionManager(jdbcUrl, args[2], args[3])).build().importGraph();

    Map<String, Object> properties = new HashMap<>();
    // Driver and formatter are chosen by class name from these properties.
    properties.put(Configuration.DRIVER_CLASS, "oracle.pg.rdbms.pgql.PgqlDriver");
    properties.put(Configuration.FORMATTER_CLASS, "oracle.datastudio.graphviz.formatter.DataStudioFormatter");
    properties.put("graphviz.driver.rdbms.jdbc_url", jdbcUrl);
    properties.put("graphviz.driver.rdbms.max_pool_size", "4");

    Driver driver = Configuration.getDriver(properties);
    Map<String, Object> session = new HashMap<>();
    // The driver stores its session attributes through the proxy session, so they end up in the
    // session map.
    Response response = driver.login(request(session), properties, args[2], args[3], null);
    System.out.println("login: " + response.getStatus() + " " + response.getLocation());
    // the session's requests carry its attributes (data source, pool id) among the properties
    properties.putAll(session);
    // "driver-session-id" is present only because the login above wrote it into the session map.
    System.out.println("database version " + driver.getVersion(properties) + ", session "
        + session.get("driver-session-id"));

    QueryEnhancer<Result> enhancer = Configuration.getEnhancer(properties);
    print(enhancer.execute("SELECT v, e FROM MATCH (v:person)-[e]->(w) WHERE v.name = 'marko' ORDER BY id(e)",
        null, "MODERN", properties));
    // This modifies the imported data: each run adds 1 to the age of every person vertex.
    print(enhancer.execute("UPDATE v SET (v.age = v.age + 1) FROM MATCH (v:person) ON modern", null, "MODERN",
        properties));
    String query = "SELECT v.";
    // The cursor offset is query.length(), here 9, right after "v.", so the completions are for
    // what follows v.
    System.out.println("completions of '" + query + "': " + Configuration.getPgqlCompleter(properties)
        .complete(query + " FROM MATCH (v) ON modern", query.length(), properties));

    // the same tables as a SQL property graph, shown with a SQL/PGQ query
    print(enhancer.execute("CREATE PROPERTY GRAPH modern_sql VERTEX TABLES (person, software) EDGE TABLES ("
        + "knows SOURCE KEY (sid) REFERENCES person (id) DESTINATION KEY (did) REFERENCES person (id), "
        + "created SOURCE KEY (sid) REFERENCES person (id) DESTINATION KEY (did) REFERENCES software (id)) "
        + "OPTIONS (pg_sql)", null, null, properties));
    // Changing the class name affects only drivers created from now on. The earlier driver and
    // enhancer keep theirs.
    properties.put(Configuration.DRIVER_CLASS, "oracle.pg.rdbms.sqlpgq.SqlPgqDriver");
    // The cast holds only because the line above names SqlPgqDriver.
    SqlPgqDriver sqlPgqDriver = (SqlPgqDriver) Configuration.createDriver(properties);
    print(sqlPgqDriver.execute("SELECT * FROM GRAPH_TABLE (modern_sql MATCH (v IS person) -[e]-> (w) "
        + "COLUMNS (VERTEX_ID(v) AS v, EDGE_ID(e) AS e, VERTEX_ID(w) AS w, w.name AS target))", null, null, properties));

    // The session is ended with the id that the login stored.
    driver.destroySession((String) session.get("driver-session-id"), properties);
  }

  private static void print(Optional<Result> result) {
    // An empty result prints nothing.
    result.ifPresent(r -> System.out.println(r.getType() + ": " + r.getJson()));
  }

  /** A request to http://localhost:7007/graphviz, with a session whose attributes are the map. */
  private static HttpServletRequest request(Map<String, Object> attributes) {
    // Both proxies answer only the methods used in this flow. Any other call throws, so an
    // unexpected use shows up at once.
    HttpSession session = (HttpSession) Proxy.newProxyInstance(GraphvizExample.class.getClassLoader(),
        new Class<?>[] {HttpSession.class}, (proxy, method, args) -> {
          switch (method.getName()) {
            case "setAttribute":
              return attributes.put((String) args[0], args[1]);
            case "getAttribute":
              return attributes.get((String) args[0]);
            default:
              throw new UnsupportedOperationException(method.getName());
          }
        });
    return (HttpServletRequest) Proxy.newProxyInstance(GraphvizExample.class.getClassLoader(),
        new Class<?>[] {HttpServletRequest.class}, (proxy, method, args) -> {
          switch (method.getName()) {
            case "getSession":
              return session;
            case "getScheme":
              return "http";
            case "getServerName":
              return "localhost";
            case "getServerPort":
              // The value is boxed to Integer to match the int return of getServerPort.
              return 7007;
            case "getContextPath":
              return "/graphviz";
            case "getQueryString":
              // A null query string means the URL has no query part.
              return null;
            default:
              throw new UnsupportedOperationException(method.getName());
          }
        });
  }
}
