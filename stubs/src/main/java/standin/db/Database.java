/*
 * Stand-in for the vendor's database (it can't be had here), behind oracle.jdbc.OracleDriver and
 * OracleDataSource: hands on to H2 in Oracle mode.
 *
 * - The H2 database is the system property standin.db.url ("{service}" in it is replaced by the
 *   service or SID of the jdbc:oracle:thin: URL), by default an in-memory one named after the
 *   service. Words that H2 takes as keywords and the vendor's database doesn't reserve, such as
 *   YEAR and VALUE, name columns as plain identifiers (H2's NON_KEYWORDS).
 * - Users and passwords are the system property standin.db.users ("user:password,..."); each user
 *   has a schema of its own name. A wrong password fails with error code 1017. A Kerberos login
 *   (connection property oracle.net.kerberos5_cc_name) takes the user from the first line of the
 *   ticket cache ("user@REALM"), which must exist.
 * - Schema SYS holds ALL_TABLES, ALL_OBJECTS and the property graph catalog (ALL_PROPERTY_GRAPHS,
 *   ALL_PG_*), which SQL CREATE and DROP PROPERTY GRAPH fill and empty.
 * - SQL that H2 lacks: SYS_CONTEXT('USERENV', 'SID' | 'SESSION_USER' | 'CURRENT_SCHEMA'),
 *   JSON_VALUE(json text, '$.a."b"'), CREATE and DROP MATERIALIZED VIEW (a table remarked as such),
 *   and GRAPH_TABLE over a SQL property graph, run as SQL by the PGQL engine's translator.
 */
package standin.db;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jdbc.OracleConnection;
import oracle.pg.rdbms.pgql.PgqlToSqlException;
import oracle.pgql.lang.Pgql;
import oracle.pgql.lang.PgqlException;
import oracle.pgql.lang.PgqlResult;
import oracle.pgql.lang.ddl.CreatePropertyGraph;
import oracle.pgql.lang.ir.SchemaQualifiedName;
import oracle.pgql.lang.ddl.DropPropertyGraph;
import oracle.pgql.lang.ir.SelectQuery;
import standin.pgql.GraphModel;
import standin.pgql.SqlTranslator;

public final class Database {
  public static final String URL_PROPERTY = "standin.db.url";
  public static final String USERS_PROPERTY = "standin.db.users";
  private static final String DEFAULT_URL = "jdbc:h2:mem:{service};MODE=Oracle;DEFAULT_NULL_ORDERING=HIGH;"
      + "NON_KEYWORDS=DAY,HOUR,KEY,MINUTE,MONTH,SECOND,VALUE,YEAR;DB_CLOSE_DELAY=-1";
  private static final String ADMIN = "SYS";
  private static final int H2_WRONG_USER_OR_PASSWORD = 28000;
  private static final Pattern SERVICE = Pattern.compile("[/:]([A-Za-z0-9_.$#]+)\\s*$");
  private static final Pattern GRAPH_DDL = Pattern.compile("(?is)^\\s*(CREATE|DROP)\\s+PROPERTY\\s+GRAPH\\b.*");
  private static final Pattern CREATE_MVIEW = Pattern.compile("(?is)^\\s*CREATE\\s+MATERIALIZED\\s+VIEW\\s+(\\S+)\\s+AS\\s");
  private static final Pattern GRAPH_TABLE = Pattern.compile("(?i)\\bGRAPH_TABLE\\s*\\(");
  private static final Pattern DROP_MVIEW = Pattern.compile("(?is)^\\s*DROP\\s+MATERIALIZED\\s+VIEW\\s");
  private static final ObjectMapper JSON = new ObjectMapper();
  private static final Map<String, Connection> ADMIN_CONNECTIONS = new HashMap<>();
  private static final org.h2.Driver H2 = new org.h2.Driver();

  private Database() {
  }

  /** Connects as the user of the properties ("user", "password", or a Kerberos ticket cache). */
  public static Connection connect(String url, Properties info) throws SQLException {
    Matcher service = SERVICE.matcher(url == null ? "" : url);
    if (url == null || !url.startsWith("jdbc:oracle:thin:") || !service.find()) {
      throw new SQLException("ORA-12154: could not resolve the connect identifier " + url, "08001", 12154);
    }
    String h2Url = System.getProperty(URL_PROPERTY, DEFAULT_URL).replace("{service}", service.group(1));
    Map<String, String> users = users();
    prepare(h2Url, users);

    String user = info.getProperty("user");
    String ticketCache = info.getProperty("oracle.net.kerberos5_cc_name");
    if (ticketCache != null) {
      user = kerberosUser(Paths.get(ticketCache));
    }
    user = user == null ? "" : user.toUpperCase();
    String password = ticketCache != null ? users.get(user) : info.getProperty("password");
    Connection connection;
    try {
      connection = h2(h2Url, user, password == null ? "" : password);
    } catch (SQLException e) {
      if (e.getErrorCode() == H2_WRONG_USER_OR_PASSWORD || !users.containsKey(user)) {
        throw new SQLException("ORA-01017: invalid username/password; logon denied", "72000", 1017, e);
      }
      throw e;
    }
    try (Statement statement = connection.createStatement()) {
      statement.execute("SET SCHEMA " + GraphModel.quote(user));
      statement.execute("SET SCHEMA_SEARCH_PATH " + GraphModel.quote(user) + ", PUBLIC, SYS");
    }
    return wrap(connection);
  }

  private static Connection h2(String url, String user, String password) throws SQLException {
    Properties info = new Properties();
    info.setProperty("user", user);
    info.setProperty("password", password);
    Connection connection = H2.connect(url, info);
    if (connection == null) {
      throw new SQLException("not an H2 database URL: " + url);
    }
    return connection;
  }

  private static Map<String, String> users() {
    Map<String, String> users = new HashMap<>();
    for (String entry : System.getProperty(USERS_PROPERTY, "").split(",")) {
      String[] pair = entry.trim().split(":", 2);
      if (!pair[0].isEmpty()) {
        users.put(pair[0].toUpperCase(), pair.length > 1 ? pair[1] : "");
      }
    }
    return users;
  }

  private static String kerberosUser(Path cache) throws SQLException {
    try {
      String principal = Files.readAllLines(cache, StandardCharsets.UTF_8).get(0).trim();
      return principal.split("@", 2)[0];
    } catch (IOException | IndexOutOfBoundsException e) {
      throw new SQLException("ORA-12638: Credential retrieval failed: no ticket cache " + cache, "72000", 12638, e);
    }
  }

  /** Makes the catalog, the functions and the configured users, on an administrator connection. */
  private static synchronized void prepare(String h2Url, Map<String, String> users) throws SQLException {
    Connection admin = ADMIN_CONNECTIONS.get(h2Url);
    if (admin == null || admin.isClosed()) {
      admin = h2(h2Url, ADMIN, "");
      List<String> ddl = new ArrayList<>();
      ddl.add("CREATE SCHEMA IF NOT EXISTS SYS");
      ddl.addAll(GraphModel.catalogDdl());
      ddl.add("CREATE OR REPLACE VIEW SYS.ALL_TABLES AS SELECT TABLE_SCHEMA AS OWNER, TABLE_NAME "
          + "FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_TYPE = 'BASE TABLE'");
      ddl.add("CREATE OR REPLACE VIEW SYS.ALL_OBJECTS AS SELECT TABLE_SCHEMA AS OWNER, TABLE_NAME AS OBJECT_NAME, "
          + "CASE WHEN REMARKS = 'MATERIALIZED VIEW' THEN REMARKS WHEN TABLE_TYPE = 'VIEW' THEN 'VIEW' "
          + "ELSE 'TABLE' END AS OBJECT_TYPE FROM INFORMATION_SCHEMA.TABLES");
      ddl.add("CREATE ALIAS IF NOT EXISTS PUBLIC.SYS_CONTEXT FOR '" + Database.class.getName() + ".sysContext'");
      ddl.add("CREATE ALIAS IF NOT EXISTS PUBLIC.JSON_VALUE FOR '" + Database.class.getName() + ".jsonValue'");
      try (Statement statement = admin.createStatement()) {
        for (String sql : ddl) {
          statement.execute(sql);
        }
      }
      ADMIN_CONNECTIONS.put(h2Url, admin);
    }
    for (Map.Entry<String, String> user : users.entrySet()) {
      String name = GraphModel.quote(user.getKey());
      try (PreparedStatement exists = admin.prepareStatement(
          "SELECT 1 FROM INFORMATION_SCHEMA.USERS WHERE USER_NAME = ?")) {
        exists.setString(1, user.getKey());
        boolean known;
        try (ResultSet rs = exists.executeQuery()) {
          known = rs.next();
        }
        try (Statement statement = admin.createStatement()) {
          String password = user.getValue().replace("'", "''");
          statement.execute(known ? "ALTER USER " + name + " SET PASSWORD '" + password + "'"
              : "CREATE USER " + name + " PASSWORD '" + password + "' ADMIN");
          statement.execute("CREATE SCHEMA IF NOT EXISTS " + name + " AUTHORIZATION " + name);
        }
      }
    }
  }

  // ---------------------------------------------------------------- statements

  private static Object call(Object target, Method method, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
  }

  private static Connection wrap(Connection h2) {
    return (Connection) Proxy.newProxyInstance(Database.class.getClassLoader(),
        new Class<?>[] {OracleConnection.class}, (proxy, method, args) -> {
          if (method.getName().equals("equals") && args.length == 1) {
            return proxy == args[0];
          }
          if (args != null && args.length > 0 && args[0] instanceof String
              && method.getName().startsWith("prepare")) {
            String sql = (String) args[0];
            if (GRAPH_DDL.matcher(sql).matches()) {
              args[0] = "SELECT 1 FROM DUAL";
              return wrapStatement(proxy, h2, (Statement) call(h2, method, args), sql);
            }
            args[0] = rewrite(h2, sql);
          }
          Object result = call(h2, method, args);
          return result instanceof Statement ? wrapStatement(proxy, h2, (Statement) result, null) : result;
        });
  }

  /**
   * A statement whose SQL is rewritten, and whose graph DDL runs here; for a prepared graph DDL
   * statement, that is its SQL.
   */
  private static Statement wrapStatement(Object connection, Connection h2, Statement statement, String graphDdl) {
    Class<?> type = statement instanceof PreparedStatement ? PreparedStatement.class : Statement.class;
    return (Statement) Proxy.newProxyInstance(Database.class.getClassLoader(), new Class<?>[] {type},
        (proxy, method, args) -> {
          String name = method.getName();
          if (name.equals("equals") && args.length == 1) {
            return proxy == args[0];
          }
          String sql = args != null && args.length > 0 && args[0] instanceof String ? (String) args[0] : graphDdl;
          if (name.equals("getConnection")) {
            return connection;
          }
          if (name.startsWith("execute") && sql != null && GRAPH_DDL.matcher(sql).matches()) {
            graphDdl(h2, sql);
            return name.equals("execute") ? (Object) false : name.contains("Large") ? (Object) 0L : (Object) 0;
          }
          if (args != null && args.length > 0 && args[0] instanceof String) {
            args[0] = rewrite(h2, (String) args[0]);
          }
          return call(statement, method, args);
        });
  }

  private static String rewrite(Connection h2, String sql) throws SQLException {
    Matcher graphTable = GRAPH_TABLE.matcher(sql);
    while (graphTable.find()) {
      int open = graphTable.end() - 1;
      int close = scan(sql, open + 1, null);
      String table = "(" + graphTable(h2, sql.substring(open + 1, close)) + ")";
      sql = sql.substring(0, graphTable.start()) + table + sql.substring(close + 1);
      graphTable = GRAPH_TABLE.matcher(sql);
    }
    Matcher create = CREATE_MVIEW.matcher(sql);
    if (create.find()) {
      // The table is filled once and never refreshed, unlike an Oracle materialized view.
      return "CREATE TABLE " + create.group(1) + " COMMENT 'MATERIALIZED VIEW' AS " + sql.substring(create.end());
    }
    Matcher drop = DROP_MVIEW.matcher(sql);
    // Any table of that name is dropped, whereas Oracle refuses to drop a plain table as a
    // materialized view.
    return drop.find() ? "DROP TABLE " + sql.substring(drop.end()) : sql;
  }

  /**
   * From the given position, the position of the keyword outside brackets and quotes, or with no
   * keyword, of the bracket that closes the text; -1 if there is none.
   */
  private static int scan(String text, int from, String keyword) {
    int depth = 0;
    for (int i = from; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '\'' || c == '"') {
        i = text.indexOf(c, i + 1);
        if (i < 0) {
          return -1;
        }
      } else if (c == '(' || c == '[') {
        depth++;
      } else if (c == ')' || c == ']') {
        if (depth-- == 0 && keyword == null) {
          return i;
        }
      } else if (depth == 0 && keyword != null && text.regionMatches(true, i, keyword, 0, keyword.length())
          && (i == 0 || !Character.isLetterOrDigit(text.charAt(i - 1)))
          && (i + keyword.length() == text.length() || !Character.isLetterOrDigit(text.charAt(i + keyword.length())))) {
        return i;
      }
    }
    return -1;
  }

  /**
   * GRAPH_TABLE (graph MATCH pattern [WHERE condition] COLUMNS (items)) as SQL over the SQL property
   * graph's tables; VERTEX_ID and EDGE_ID give the element's graph, table and key as JSON.
   */
  private static String graphTable(Connection h2, String text) throws SQLException {
    int match = scan(text, 0, "MATCH");
    int columns = scan(text, 0, "COLUMNS");
    int where = scan(text, 0, "WHERE");
    if (match < 0 || columns < match) {
      throw new SQLException("ORA-40977: GRAPH_TABLE needs MATCH and COLUMNS: " + text, "42000", 40977);
    }
    int columnsOpen = text.indexOf('(', columns);
    String pgql = "SELECT " + text.substring(columnsOpen + 1, scan(text, columnsOpen + 1, null)) + " FROM MATCH "
        + text.substring(match + 5, where > match ? where : columns) + " ON " + text.substring(0, match)
        + (where > match ? " " + text.substring(where, columns) : "");
    try {
      PgqlResult parsed = new Pgql().parse(pgql);
      if (!(parsed.getPgqlStatement() instanceof SelectQuery)) {
        throw new SQLException("ORA-40977: invalid GRAPH_TABLE: " + parsed.getErrorMessages(), "42000", 40977);
      }
      SelectQuery query = (SelectQuery) parsed.getPgqlStatement();
      SchemaQualifiedName name = query.getGraphName();
      String owner = name.getSchemaName() == null ? h2.getSchema() : name.getSchemaName();
      GraphModel model = GraphModel.readCatalog(h2, owner, name.getName());
      if (model == null) {
        throw new SQLException("ORA-42400: property graph " + owner + "." + name.getName() + " does not exist",
            "42000", 42400);
      }
      return SqlTranslator.select(query, model, false).sql;
    } catch (PgqlException | PgqlToSqlException e) {
      throw new SQLException(e.getMessage(), "42000", 40977, e);
    }
  }

  /** SQL CREATE or DROP PROPERTY GRAPH: fills or empties the catalog, and commits, as DDL does. */
  private static void graphDdl(Connection h2, String sql) throws SQLException {
    PgqlResult parsed;
    try {
      parsed = new Pgql().parse(sql);
    } catch (PgqlException e) {
      throw new SQLException(e.getMessage(), e);
    }
    if (!parsed.isQueryValid()) {
      throw new SQLException("ORA-00900: invalid SQL statement: " + parsed.getErrorMessages(), "42000", 900);
    }
    if (parsed.getPgqlStatement() instanceof CreatePropertyGraph) {
      GraphModel.fromDdl(h2, (CreatePropertyGraph) parsed.getPgqlStatement(), h2.getSchema()).writeCatalog(h2);
    } else {
      SchemaQualifiedName name = ((DropPropertyGraph) parsed.getPgqlStatement()).getGraphName();
      String owner = name.getSchemaName() == null ? h2.getSchema() : name.getSchemaName();
      if (!GraphModel.dropCatalog(h2, owner, name.getName())) {
        throw new SQLException("ORA-42400: property graph " + owner + "." + name.getName() + " does not exist",
            "42000", 42400);
      }
    }
    if (!h2.getAutoCommit()) {
      h2.commit();
    }
  }

  // ---------------------------------------------------------------- functions

  /** SYS_CONTEXT('USERENV', parameter). */
  public static String sysContext(Connection conn, String namespace, String parameter) throws SQLException {
    String query;
    // The namespace is not read, so any namespace answers as USERENV does. Only SID, SESSION_USER
    // and CURRENT_SCHEMA are known here; other USERENV parameters, which Oracle answers, give
    // null.
    switch (parameter.toUpperCase()) {
      case "SID":
        query = "SELECT SESSION_ID()";
        break;
      case "SESSION_USER":
        query = "SELECT CURRENT_USER";
        break;
      case "CURRENT_SCHEMA":
        query = "SELECT CURRENT_SCHEMA";
        break;
      default:
        return null;
    }
    try (Statement statement = conn.createStatement(); ResultSet rs = statement.executeQuery(query)) {
      rs.next();
      return rs.getString(1);
    }
  }

  /** JSON_VALUE(json, path) for paths of object members, such as $.a or $."a"."b". */
  public static String jsonValue(String json, String path) throws IOException {
    if (json == null) {
      return null;
    }
    // Text that is not JSON throws here, whereas Oracle's JSON_VALUE gives null by default.
    JsonNode node = JSON.readTree(json);
    // Only member steps are read. An array step such as [0] stays part of the member name and
    // finds nothing, unlike in Oracle.
    Matcher member = Pattern.compile("\\.(?:\"((?:[^\"]|\"\")*)\"|([^.\"]+))").matcher(path.substring(1));
    while (node != null && member.find()) {
      node = node.get(member.group(1) != null ? member.group(1) : member.group(2));
    }
    return node == null || node.isNull() || node.isContainerNode() ? null : node.asText();
  }
}
