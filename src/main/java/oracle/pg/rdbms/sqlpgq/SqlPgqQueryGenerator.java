package oracle.pg.rdbms.sqlpgq;

import java.util.Map;
import java.util.Set;

import oracle.pgql.lang.ir.PgqlUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class responsible for generating the original SQL/PGQ query into a plain SQL query
 */
class SqlPgqQueryGenerator {

  private final static Logger LOG = LoggerFactory.getLogger(SqlPgqQueryGenerator.class);

  /**
   *
   * @param metadata SQL/PGQ metadata
   * @return a string corresponding to a CREATE VIEW statement
   */
  public static String generateCreateViewStatement(SqlPgqMetadata metadata) {
    StringBuilder sb = new StringBuilder();
    return sb.append("CREATE VIEW ")
        .append(PgqlUtils.printIdentifier(metadata.getViewName()))
        .append(" AS ")
        .append(metadata.getOriginalQuery())
        .toString();
  }

  /**
   *
   * @param metadata SQL/PGQ metadata
   * @return a string corresponding to a CREATE MATERIALIZED VIEW statement where the result set of the original SQL/PGQ query is frozen
   */
  public static String generateCreateMaterializedView(SqlPgqMetadata metadata) {
    StringBuilder sb = new StringBuilder();
    // The materialized view freezes the result of the plain view, so the view must be created
    // before this statement runs.
    return sb.append("CREATE MATERIALIZED VIEW ")
        .append(PgqlUtils.printIdentifier(metadata.getMaterializedViewName()))
        .append(" AS ")
        .append("SELECT * FROM ")
        .append(PgqlUtils.printIdentifier(metadata.getViewName())).toString();
  }

  /**
   * @param metadata SQL/PGQ metadata
   * @return a string corresponding to a SELECT statement to retrieve the first row of the result set of the original SQL/PGQ query
   */
  public static String generateSelectQueryAgainstOriginalResultSet(SqlPgqMetadata metadata) {
    StringBuilder sb = new StringBuilder();
    return sb.append("SELECT * FROM ")
        .append(PgqlUtils.printIdentifier(metadata.getMaterializedViewName()))
        .append(" FETCH FIRST ROW ONLY ")
        .toString();
  }

  /**
   *
   * @param metadata SQL/PGQ metadata
   * @return a string corresponding to a query to check if a materialized view exists
   */
  public static String generateCheckIfMaterializedViewExists(SqlPgqMetadata metadata) {
    // OBJECT_NAME holds the name as it is, without the quotes of an identifier.
    return String.format("SELECT COUNT(*) FROM ALL_OBJECTS WHERE OBJECT_TYPE = 'MATERIALIZED VIEW' AND OBJECT_NAME = '%s'", metadata.getMaterializedViewName());
  }

  /**
   *
   * @param metadata SQL/PGQ metadata
   * @return a string corresponding to a query to retrieve the number of rows of the result set of the original SQL/PGQ query
   */
  public static String generateCountQuery(SqlPgqMetadata metadata) {
    return "SELECT COUNT(*) FROM " + PgqlUtils.printIdentifier(metadata.getMaterializedViewName());
  }

  public static String dropView(SqlPgqMetadata metadata) {
    return "DROP VIEW " + PgqlUtils.printIdentifier(metadata.getViewName());
  }

  public static String dropMaterializedView(SqlPgqMetadata metadata) {
    return "DROP MATERIALIZED VIEW " + PgqlUtils.printIdentifier(metadata.getMaterializedViewName());
  }

  private static void addVertexPropertiesAndLabelToQuery(String vertexName, String materializedViewName, StringBuilder sb, Set<SqlPgqProperty> propertiesPerTableName, Set<String> allVertexProperties, Set<String> columnIds, String label) {
    for (String property : allVertexProperties) {
      LOG.debug("Vertex query generation, property {}", property);

      // A property this table defines comes from its own rendering; otherwise a key column of the
      // table is read directly from x, and anything else is padded with NULL so that every UNION
      // ALL branch has the same columns.
      SqlPgqProperty sqlPgqProperty = propertiesPerTableName.stream().filter(p -> p.getPropertyName().equals(property)).findAny().orElse(null);
      if (sqlPgqProperty != null) {
        sb.append(sqlPgqProperty.toString()).append(", ");
      } else if (columnIds.contains(property)) {
        sb.append(" ")
            .append("x.")
            .append(PgqlUtils.printIdentifier(property))
            .append(", ");
      } else {
        sb.append(" NULL AS ")
            .append(PgqlUtils.printIdentifier(property))
            .append(",");
      }
    }
    // The label is wrapped in single quotes, so it ends up as a string literal and not as a column
    // reference.
    sb.append(" '")
        .append(label)
        .append("' AS label");
  }


  private static void addVertexFromClauseToQuery(StringBuilder sb, Set<String> columnIds, String materializedViewName, String vertexName, String tableName, String tableAlias) {
    // Rows of the materialized view are matched to this table by the ELEM_TABLE field of the
    // vertex JSON, compared with the table alias, and then by each key value stored under
    // KEY_VALUE.
    sb.append(" FROM ")
        .append(PgqlUtils.printIdentifier(materializedViewName)).append(", ")
        .append(PgqlUtils.printIdentifier(tableName)).append(" x ")
        .append("WHERE ")
        .append("TO_CHAR(JSON_VALUE(").append(PgqlUtils.printIdentifier(materializedViewName)).append(".").append(PgqlUtils.printIdentifier(vertexName)).append(", '$.ELEM_TABLE')) = '")
        .append(tableAlias)
        .append("' ");

    // Every key-column condition is joined with AND, so a row matches only on all of its key.
    for (String columnId : columnIds) {
      sb.append(" AND ");
      sb.append(" TO_CHAR(").append("x.")
          .append(PgqlUtils.printIdentifier(columnId))
          .append(") = TO_CHAR(JSON_VALUE(")
          .append( PgqlUtils.printIdentifier(materializedViewName)).append(".").append(PgqlUtils.printIdentifier(vertexName))
          .append(", '$.KEY_VALUE.")
          .append(PgqlUtils.printIdentifier(columnId))
          .append("')) ");
    }
  }

  private static void addEdgePropertiesAndLabelToQuery(String edgeName, String materializedViewName, StringBuilder sb, Set<String> propertiesPerTableName, Set<String> allEdgeProperties, String label) {
    // The edge column from the materialized view comes first in each branch, followed by the
    // properties in the iteration order of allEdgeProperties, then the label.
    sb.append(PgqlUtils.printIdentifier(materializedViewName)).append(".").append(PgqlUtils.printIdentifier(edgeName)).append(" ");
    for (String property : allEdgeProperties) {
      LOG.debug("Edge query generation, property {}", property);
      if (propertiesPerTableName.contains(property)) {
        sb.append(", x.")
            .append(PgqlUtils.printIdentifier(property));
      } else {
        sb.append(", NULL AS ")
            .append(PgqlUtils.printIdentifier(property));
      }
    }
    sb.append(", '")
        .append(label)
        .append("' AS label");
  }

  /**
   *
   * @param vertexName vertex name specified in the SQL/PGQ search clause
   * @param metadata SQL/PGQ metadata
   * @return a string corresponding to a query to retrieve all the relational tables that are used to produce vertices
   */
  public static String generateVertexQuery(String vertexName, SqlPgqMetadata metadata) {
    LOG.debug("Query generation for vertex name {}", vertexName);

    String materializedViewName = metadata.getMaterializedViewName();

    StringBuilder vertexQuery = new StringBuilder("SELECT ");
    // The hint keeps the JSON_VALUE lookups on the materialized view as written rather than
    // letting them be rewritten into a JSON_TABLE.
    vertexQuery.append("/*+ NO_JSON_TABLE_TRANSFORM */");

    vertexQuery.append(" * FROM ( SELECT ");
    Set<String> allVertexProperties = metadata.getAllVertexProperties();
    Map<String, VertexTable> vertexTables = metadata.getVertexTables();

    int index = 0;
    int size = vertexTables.size();

    // Each vertex table becomes one branch of a UNION ALL, so every branch must yield the same
    // columns in the same order: all vertex properties in the iteration order of
    // allVertexProperties, then label, then the vertex id.
    for (Map.Entry<String, VertexTable> entry : vertexTables.entrySet()) {
      String tableName = entry.getKey();
      String tableAlias = entry.getValue().getTableAlias();
      String labelName = entry.getValue().getLabelName();
      LOG.debug("Vertex query generation, label {}", labelName);
      Set<String> columnIds = entry.getValue().getColumnIds();
      Set<SqlPgqProperty> propertiesPerTableName = entry.getValue().getProperties();
      addVertexPropertiesAndLabelToQuery(vertexName, materializedViewName, vertexQuery, propertiesPerTableName, allVertexProperties, columnIds, labelName);
      // The id is built as text such as 'PERSON(ID(' || TO_CHAR(x.ID) || '))', which gives
      // PERSON(ID(7)) for ID 7; with two key columns they are joined by a comma inside the outer
      // parentheses.
      vertexQuery.append(", '").append(labelName).append("(");
      int i = 0;
      for (String columnId : columnIds) {
        vertexQuery.append(columnId).append("(' || TO_CHAR(").append("x.").append(PgqlUtils.printIdentifier(columnId)).append(") || ')");
        i++;
        if (i != columnIds.size()) {
          vertexQuery.append(",");
        }
      }
      vertexQuery.append(")' AS ").append(PgqlUtils.printIdentifier(vertexName));
      addVertexFromClauseToQuery(vertexQuery, columnIds, materializedViewName, vertexName, tableName, tableAlias);
      // The separator is added only between branches, so with three tables there are two UNION ALL
      // keywords; with no tables the result is "SELECT ... * FROM ( SELECT )", which is not valid
      // SQL.
      if (++index != size) {
        vertexQuery.append("UNION ALL SELECT ");
      }
    }

    vertexQuery.append(")");
    return vertexQuery.toString();
  }

  /**
   *
   * @param edgeName edge name specified in the SQL/PGQ search clause statement
   * @param metadata SQL/PGQ metadata
   * @return a string corresponding to a query to retrieve all the relational tables that are used to produce edges
   */
  public static String generateEdgeQuery(String edgeName, SqlPgqMetadata metadata) {
    LOG.debug("Query generation for edge name {}", edgeName);

    Set<String> allEdgeProperties = metadata.getAllEdgeProperties();
    String materializedViewName = metadata.getMaterializedViewName();

    Map<String, EdgeTable> edgeTables = metadata.getEdgeTables();
    Map<String, VertexTable> vertexTables = metadata.getVertexTables();

    StringBuilder edgeQuery = new StringBuilder("SELECT ");
    edgeQuery.append("/*+ NO_JSON_TABLE_TRANSFORM */");
    edgeQuery.append(" * FROM ( SELECT ");
    int index = 0;
    int size = edgeTables.size();
    for (Map.Entry<String, EdgeTable> entry : edgeTables.entrySet()) {
      Set<String> propertiesPerTableName = entry.getValue().getProperties();
      // Both endpoint tables must be present in the vertex tables map, since the lookup result is
      // dereferenced right away.
      VertexTable sourceVertexTable = vertexTables.get(entry.getValue().getVertexSourceTable());
      VertexTable destinationVertexTable = vertexTables.get(entry.getValue().getVertexDestinationTable());

      Set<String> sourceVertexColumnIds = sourceVertexTable.getColumnIds();
      Set<String> destinationVertexColumnIds = destinationVertexTable.getColumnIds();

      addEdgePropertiesAndLabelToQuery(edgeName, materializedViewName, edgeQuery, propertiesPerTableName, allEdgeProperties,
          entry.getValue().getLabelName());

      edgeQuery.append(", '").append(sourceVertexTable.getLabelName()).append("(");
      int i = 0;

      LOG.debug("adding source columns");
      for (String columnId : sourceVertexColumnIds) {
        LOG.debug("{}", columnId);
        edgeQuery.append(columnId).append("(' || TO_CHAR(").append("src.").append(PgqlUtils.printIdentifier(columnId)).append(") || ')");
        i++;
        if (i != sourceVertexColumnIds.size()) {
          edgeQuery.append(",");
        }
      }
      edgeQuery.append(")' AS srcid");

      edgeQuery.append(", '").append(destinationVertexTable.getLabelName()).append("(");
      i = 0;
      for (String columnId : destinationVertexColumnIds) {
        edgeQuery.append(columnId).append("(' || TO_CHAR(").append("dst.").append(PgqlUtils.printIdentifier(columnId)).append(") || ')");

        i++;
        if (i != destinationVertexColumnIds.size()) {
          edgeQuery.append(",");
        }
      }
      edgeQuery.append(")' AS dstid");


      // The edge table is joined to its source and destination vertex tables as src and dst, which
      // supply the srcid and dstid strings built above.
      edgeQuery.append(" FROM ")
          .append(PgqlUtils.printIdentifier(materializedViewName)).append(", ")
          .append(PgqlUtils.printIdentifier(entry.getValue().getTableName())).append(" x, ")
          .append(PgqlUtils.printIdentifier(entry.getValue().getVertexSourceTable())).append(" src, ")
          .append(PgqlUtils.printIdentifier(entry.getValue().getVertexDestinationTable())).append(" dst ")
          .append("WHERE ")
          .append("TO_CHAR(JSON_VALUE(").append(PgqlUtils.printIdentifier(materializedViewName)).append(".").append(PgqlUtils.printIdentifier(edgeName)).append(", '$.ELEM_TABLE')) = '")
          .append(entry.getKey())
          .append("'");

      for (String columnId : entry.getValue().getColumnIds()) {
        edgeQuery.append(" AND ");
        edgeQuery.append(" TO_CHAR(").append("x.")
            .append(PgqlUtils.printIdentifier(columnId))
            .append(") = TO_CHAR(JSON_VALUE(")
            .append(PgqlUtils.printIdentifier(materializedViewName)).append(".").append(PgqlUtils.printIdentifier(edgeName))
            .append(", '$.KEY_VALUE.")
            .append(PgqlUtils.printIdentifier(columnId))
            .append("'))");
      }

      // Both endpoint joins are appended after the key conditions, all joined with AND.
      edgeQuery.append(" AND TO_CHAR(x.").append(PgqlUtils.printIdentifier(entry.getValue().getEdgeColumnNameSource())).append(") = TO_CHAR(src.").append(PgqlUtils.printIdentifier(entry.getValue().getVertexSourceId())).append(") ")
          .append("AND TO_CHAR(x.").append(PgqlUtils.printIdentifier(entry.getValue().getEdgeColumnNameDestination())).append(") = TO_CHAR(dst.").append(PgqlUtils.printIdentifier(entry.getValue().getVertexDestinationId())).append(")");

      if (++index != size) {
        edgeQuery.append(" UNION ALL SELECT ");
      }
    }
    edgeQuery.append(")");
    return edgeQuery.toString();
  }
}
