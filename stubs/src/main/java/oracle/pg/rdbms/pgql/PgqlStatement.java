/*
 * Stand-in for the database PGQL engine's statement (the engine can't be had here). A SELECT runs
 * as SQL on a scrollable result; INSERT, UPDATE and DELETE change the graph's tables; CREATE
 * PROPERTY GRAPH records a PG view in the graph's metadata tables, or with OPTIONS (PG_SQL) hands
 * the SQL statement to the database; DROP PROPERTY GRAPH removes either. The options string holds
 * NAME=VALUE pairs: AUTO_COMMIT=T commits after a change, PROJ_NULL_PROPS=T (or the hint
 * ALLOW_REFERENCING_ANY_PROPERTY) lets a query read properties that the graph lacks, as NULL.
 */
package oracle.pg.rdbms.pgql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import oracle.pgql.lang.Pgql;
import oracle.pgql.lang.PgqlException;
import oracle.pgql.lang.PgqlResult;
import oracle.pgql.lang.ddl.CreatePropertyGraph;
import oracle.pgql.lang.ddl.DropPropertyGraph;
import oracle.pgql.lang.ir.GraphQuery;
import oracle.pgql.lang.ir.SchemaQualifiedName;
import oracle.pgql.lang.ir.SelectQuery;
import oracle.pgql.lang.ir.modify.InsertClause;
import oracle.pgql.lang.ir.modify.ModifyQuery;
import standin.pgql.GraphModel;
import standin.pgql.SqlTranslator;

public class PgqlStatement implements AutoCloseable {
  private final PgqlConnection connection;
  private int fetchSize;
  private PgqlResultSet resultSet;
  private long modifyCount = -1;

  PgqlStatement(PgqlConnection connection) {
    this.connection = connection;
  }

  static PgqlResult parse(String pgql) throws PgqlException {
    PgqlResult result = new Pgql().parse(pgql);
    if (!result.isQueryValid()) {
      throw new PgqlException(result.getErrorMessages());
    }
    return result;
  }

  public PgqlResultSet executeQuery(String pgql, int timeout, int parallel, int dynamicSampling, int maxResults,
      String options) throws PgqlException {
    if (!run(pgql, new HashMap<>(), timeout, maxResults, options)) {
      throw new PgqlException("not a SELECT query: " + pgql);
    }
    return resultSet;
  }

  /** @return whether the statement was a SELECT query, whose result {@link #getResultSet()} gives */
  public boolean execute(String pgql) throws PgqlException {
    return run(pgql, new HashMap<>(), 0, 0, "");
  }

  public boolean execute(String pgql, int parallel, int dynamicSampling, String matchOptions, String options)
      throws PgqlException {
    return run(pgql, new HashMap<>(), 0, 0, options);
  }

  public PgqlResultSet getResultSet() {
    return resultSet;
  }

  /** The number of vertices and edges the last INSERT, UPDATE or DELETE changed, else -1. */
  public long getModifyCount() {
    return modifyCount;
  }

  public void setFetchSize(int fetchSize) {
    this.fetchSize = fetchSize;
  }

  public int getFetchSize() {
    return fetchSize;
  }

  @Override
  public void close() throws PgqlException {
    if (resultSet != null) {
      resultSet.close();
    }
  }

  boolean run(String pgql, Map<Integer, Object> binds, int timeout, int maxResults, String options)
      throws PgqlException {
    oracle.pgql.lang.ir.PgqlStatement statement = parse(pgql).getPgqlStatement();
    Map<String, String> settings = new HashMap<>();
    for (String option : (options == null ? "" : options).split(",")) {
      String[] pair = option.trim().split("=", 2);
      settings.put(pair[0].toUpperCase(), pair.length > 1 ? pair[1].trim().toUpperCase() : "");
    }
    boolean anyProperty = "T".equals(settings.get("PROJ_NULL_PROPS")) || pgql.contains("ALLOW_REFERENCING_ANY_PROPERTY");
    Connection conn = connection.getJdbcConnection();
    modifyCount = -1;
    try {
      switch (statement.getStatementType()) {
        case SELECT: {
          SelectQuery query = (SelectQuery) statement;
          SqlTranslator.Translation translation = SqlTranslator.select(query, graph(conn, query), anyProperty);
          PreparedStatement ps = conn.prepareStatement(translation.sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
              ResultSet.CONCUR_READ_ONLY);
          for (int i = 0; i < translation.binds.size(); i++) {
            ps.setObject(i + 1, bind(binds, translation.binds.get(i)));
          }
          ps.setQueryTimeout(Math.max(timeout, 0));
          ps.setMaxRows(Math.max(maxResults, 0));
          ps.setFetchSize(fetchSize);
          resultSet = new PgqlResultSet(ps, ps.executeQuery(), translation.columns);
          return true;
        }
        case GRAPH_MODIFY: {
          ModifyQuery query = (ModifyQuery) statement;
          modifyCount = SqlTranslator.modify(conn, query, graph(conn, query), binds, anyProperty);
          break;
        }
        case CREATE_PROPERTY_GRAPH: {
          CreatePropertyGraph create = (CreatePropertyGraph) statement;
          GraphModel model = GraphModel.fromDdl(conn, create, conn.getSchema());
          if (create.getOptions().contains("PG_SQL")) {
            try (Statement sql = conn.createStatement()) {
              sql.execute(create.toString().replaceAll("(?is)\\s*OPTIONS\\s*\\([^)]*\\)\\s*;?\\s*$", ""));
            }
          } else {
            model.writePgView(conn);
          }
          break;
        }
        default: {
          SchemaQualifiedName name = ((DropPropertyGraph) statement).getGraphName();
          String owner = name.getSchemaName() == null ? conn.getSchema() : name.getSchemaName();
          if (!GraphModel.dropPgView(conn, owner, name.getName())) {
            try (Statement sql = conn.createStatement()) {
              sql.execute(statement.toString());
            }
          }
        }
      }
      if ("T".equals(settings.get("AUTO_COMMIT"))) {
        conn.commit();
      }
      return false;
    } catch (SQLException e) {
      throw new PgqlException(e.getMessage(), e);
    }
  }

  private static Object bind(Map<Integer, Object> binds, int index) throws PgqlException {
    if (!binds.containsKey(index)) {
      throw new PgqlException("no value for bind variable " + index);
    }
    return binds.get(index);
  }

  /** The PG view, or else the SQL property graph, that the query (or its INSERT INTO) runs on. */
  private static GraphModel graph(Connection conn, GraphQuery query) throws SQLException {
    SchemaQualifiedName name = query.getGraphName();
    if (name == null && query instanceof ModifyQuery) {
      name = ((ModifyQuery) query).getModifications().stream().filter(InsertClause.class::isInstance)
          .map(insert -> ((InsertClause) insert).getGraphName()).filter(Objects::nonNull).findFirst().orElse(null);
    }
    if (name == null) {
      throw new PgqlToSqlException("no graph given: add ON <graph>");
    }
    String owner = name.getSchemaName() == null ? conn.getSchema() : name.getSchemaName();
    GraphModel model = GraphModel.readPgView(conn, owner, name.getName());
    model = model != null ? model : GraphModel.readCatalog(conn, owner, name.getName());
    if (model == null) {
      throw new PgqlToSqlException("graph " + owner + "." + name.getName() + " does not exist");
    }
    return model;
  }
}
