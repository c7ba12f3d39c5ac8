/*
 * Loads the metadata of one property graph, named by graph name and owner, into in-memory maps as
 * soon as it is constructed, and separately lists every graph name the connection can see. The
 * constructor runs a vertex pass and then an edge pass. Each pass first builds table objects from
 * one prepared query bound to graph name and owner, then fills in key columns with further
 * queries. The edge pass also fills in endpoint links and properties. Vertex tables are keyed by
 * object name and edge tables by alias, while two sets gather every property name seen; the
 * getters hand out these live collections.
 */
package oracle.pg.rdbms.sqlpgq;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.pgx.graphviz.driver.GraphName;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class SqlPgqMetadataUtils
{
  private static final Logger LOG = LoggerFactory.getLogger(SqlPgqMetadataUtils.class);

  /** Graph name and graph owner are set before calling {@link #fillMetadata} */
  private final String graphName;

  /** Graph name and graph owner are set before calling {@link #fillMetadata} */
  private final String graphOwner;

  private final Connection conn;

  /**
   * Union of vertex property names over all vertex tables, with no record of which table each came
   * from.
   */
  private Set<String> allVertexProperties = new HashSet<>();
  private Set<String> allEdgeProperties = new HashSet<>();
  /** keys of map are element names (edge table aliases) */
  private Map<String, EdgeTable> edgeTables = new HashMap<>();
  /** keys of map are object name ({@code <schema>.<tableName>}) */
  private Map<String, VertexTable> vertexTables = new HashMap<>();

  /**
   * All metadata queries run inside the constructor, so the connection must be open and any
   * SQLException escapes from construction.
   */
  public SqlPgqMetadataUtils(final String graphName, final String graphOwner, final Connection conn) throws SQLException
  {
    this.graphName = graphName;
    this.graphOwner = graphOwner;
    this.conn = conn;

    fillMetadata();
  }

  private void fillMetadata() throws SQLException
  {
    fillVertexObjects();
    fillEdgeObjects();
  }

  /**
   * Matches each key-column row to a vertex table through the row's first column, so rows whose
   * first column is not an object name already in vertexTables are dropped silently; it must run
   * after the vertex tables are built.
   */
  private void fetchVertexColumnsIds() throws SQLException
  {
    try (PreparedStatement preparedStatement =
        conn.prepareStatement(SqlPgqMetadataQueryConstants.QUERY_GET_COLUMN_KEY)) {

      preparedStatement.setString(1, "VERTEX");
      preparedStatement.setString(2, graphName);
      preparedStatement.setString(3, graphOwner);

      try (final ResultSet rs = preparedStatement.executeQuery()) {
        while (rs.next()) {
          String tableName = rs.getString(1); // _T1
          String columnName = rs.getString(2); // PERSON_ID
          if (tableName != null && columnName != null) {
            LOG.debug("Column ID name {} for table {}", columnName, tableName);
            //T1 : PERSON, id
            VertexTable vertexTable = vertexTables.get(tableName);
            if (vertexTable != null) {
              vertexTable.getColumnIds().add(columnName);
            }
          }
        }
      }
    }
  }

  /**
   * Uses the same key-column query as the vertex lookup, but reads the alias from column 3 because
   * edgeTables is keyed by alias; rows for aliases not yet loaded are ignored.
   */
  private void fetchEdgeColumnsIds() throws SQLException
  {
    try (PreparedStatement preparedStatement =
        conn.prepareStatement(SqlPgqMetadataQueryConstants.QUERY_GET_COLUMN_KEY)) {
      preparedStatement.setString(1, "EDGE");
      preparedStatement.setString(2, graphName);
      preparedStatement.setString(3, graphOwner);

      try (final ResultSet rs = preparedStatement.executeQuery()) {
        while (rs.next()) {
          String tableAlias = rs.getString(3);
          String columnName = rs.getString(2);
          if (tableAlias != null && columnName != null && edgeTables.keySet().contains(tableAlias)) {
            edgeTables.get(tableAlias).getColumnIds().add(columnName);
          }
        }
      }
    }
  }

  /**
   * Each row is one property of one vertex table. The first row seen for an object name creates
   * its VertexTable with that row's label and alias, and later rows only add properties. For
   * example, rows (_T1, PERSON, S.T1, NAME) and (_T1, PERSON, S.T1, AGE) give one table keyed S.T1
   * with properties NAME and AGE.
   */
  private void fillVertexObjects() throws SQLException
  {
    /*
     * Given a graph_name and owner, returns pairs of vertex_table_alias,
     * property_name for each vertex of a graph
     */
    try (PreparedStatement preparedStatement = conn.prepareStatement(SqlPgqMetadataQueryConstants.QUERY_GET_VERTEX_TABLE_LABEL_PROPERTIES)) {
      preparedStatement.setString(1, graphName);
      preparedStatement.setString(2, graphOwner);

      try (final ResultSet rs = preparedStatement.executeQuery()) {
        while (rs.next()) {
          // sample response
          String tableAlias = rs.getString(1); // _T1
          String labelName = rs.getString(2); // PERSON
          String objectName = rs.getString(3); // schema.T1
          String property = rs.getString(4);
          String columnExpression = rs.getString(5);
          if (tableAlias == null || labelName == null || property == null || objectName == null) {
            continue;
          }
          LOG.debug("Property {} for label {}", property, labelName);
          // Properties compare by name only, so a second row with the same name but a different
          // column expression leaves the first expression in place.
          SqlPgqProperty sqlPgqProperty = new SqlPgqProperty(property);
          if (columnExpression != null) {
            sqlPgqProperty.setColumnExpression(columnExpression);
          }
          VertexTable vertexTable = vertexTables.get(objectName);
          if (vertexTable != null) {
            Set<SqlPgqProperty> properties = vertexTable.getProperties();
            if (!properties.contains(sqlPgqProperty)) {
              properties.add(sqlPgqProperty);
            }
            /*
             * As properties are unique for a table, just add this property and
             * pass to next record
             */
          } else {
            VertexTable newVertexTable = new VertexTable(labelName, tableAlias);
            newVertexTable.getProperties().add(sqlPgqProperty);
            vertexTables.put(objectName, newVertexTable);
          }
          allVertexProperties.add(property); // Adding to list of all property names
        }
      }
    }

    // Fetching column IDs for all vertex tables
    fetchVertexColumnsIds();
  }

  /**
   * Each row links an edge alias to one endpoint. For the sample row, the source vertex column
   * becomes ID, the source table schema.TPERSON and the edge column PERSON2_ID. The method expects
   * every returned alias to be loaded already by fillEdgeObjects and the type column to be
   * non-null.
   */
  private void fetchSourceAndDestinationTableAndColumnNames() throws SQLException
  {
    try (PreparedStatement preparedStatement = conn.prepareStatement(SqlPgqMetadataQueryConstants.QUERY_GET_EDGE_VERTEX_COLUMNS_IDS)) {
      preparedStatement.setString(1, graphName);
      preparedStatement.setString(2, graphOwner);
      try (final ResultSet rs = preparedStatement.executeQuery()) {
        while (rs.next()) {
          // T5 SOURCE PERSON2_ID ID schema.TPERSON
          String edgeTableName = rs.getString(1);
          String type = rs.getString(2);
          String edgeColumnName = rs.getString(3);
          String vertexColumnName = rs.getString(4);
          String tableName = rs.getString(5);
          EdgeTable edgeTable = edgeTables.get(edgeTableName);
          // Any type other than SOURCE is treated as the destination endpoint.
          if (type.equals("SOURCE")) {
            edgeTable.setVertexSourceId(vertexColumnName);
            edgeTable.setVertexSourceTable(tableName);
            edgeTable.setEdgeColumnNameSource(edgeColumnName);
          } else {
            edgeTable.setVertexDestinationId(vertexColumnName);
            edgeTable.setVertexDestinationTable(tableName);
            edgeTable.setEdgeColumnNameDestination(edgeColumnName);
          }
        }
      }
    }
  }

  /**
   * One row per alias and property name; each name goes both to its edge table and to the
   * graph-wide edge property set, and the alias is expected to be in edgeTables already.
   */
  private void fetchEdgeProperties() throws SQLException
  {
    try (
        PreparedStatement preparedStatement = conn.prepareStatement(SqlPgqMetadataQueryConstants.QUERY_GET_EDGE_PROPERTIES_PER_TABLE)) {
      preparedStatement.setString(1, graphName);
      preparedStatement.setString(2, graphOwner);

      try (final ResultSet rs = preparedStatement.executeQuery()) {
        while (rs.next()) {
          String edgeTableName = rs.getString(1); /* T1 */
          String property = rs.getString(2); /* property name */
          EdgeTable edgeTable = edgeTables.get(edgeTableName);
          edgeTable.addProperty(property);
          allEdgeProperties.add(property);
        }
      }
    }
  }

  /**
   * Builds one EdgeTable per row keyed by alias, so a repeated alias replaces the earlier entry;
   * the three lookups after the loop all resolve rows through this map, so they must come after
   * it.
   */
  private void fillEdgeObjects() throws SQLException
  {
    try (PreparedStatement preparedStatement = conn.prepareStatement(SqlPgqMetadataQueryConstants.QUERY_GET_EDGE_TABLE_LABEL_AND_VERTEX_TABLES)) {
      preparedStatement.setString(1, graphName);
      preparedStatement.setString(2, graphOwner);

      try (ResultSet rs = preparedStatement.executeQuery()) {
        while (rs.next()) {
          String edgeTableAlias = rs.getString(1); // _T1
          String edgeTableName = rs.getString(2); // schema.T1
          String edgeLabelName = rs.getString(3); // knows, hasColor
          EdgeTable edgeTable = new EdgeTable(edgeTableName, edgeLabelName);
          edgeTables.put(edgeTableAlias, edgeTable);
        }
      }
    }

    fetchSourceAndDestinationTableAndColumnNames();
    fetchEdgeColumnsIds(); // fetching edge column IDs of all edge tables
    fetchEdgeProperties();
  }
  
  /**
   * The UTF-8 text of a BLOB; its stream is closed and the BLOB freed afterwards.
   */
  static String readBlob(final Blob blob) throws IOException, SQLException
  {
    try (InputStream stream = blob.getBinaryStream()) {
      return IOUtils.toString(stream, StandardCharsets.UTF_8);
    } finally {
      // The try-with-resources closes the stream before this finally block runs, and free runs
      // even when reading throws.
      blob.free();
    }
  }

  /**
   * Returns the owner and name of every property graph listed in SYS.ALL_PROPERTY_GRAPHS.
   */
  public static Set<GraphName> getGraphNames(final Connection conn) throws SQLException
  {
    // Works from the connection alone, so no graph metadata needs to be loaded first.
    Set<GraphName> pgSqlNames = new HashSet<>();
    
    try (PreparedStatement preparedStatement =
        conn.prepareStatement(SqlPgqMetadataQueryConstants.QUERY_GET_GRAPH_NAMES)) 
    {
      try (final ResultSet rs = preparedStatement.executeQuery()) 
      {
        while (rs.next()) 
        {
          String schema = rs.getString(1);
          String graphName = rs.getString(2);
          // Rows missing either the schema or the graph name are left out of the result.
          if (graphName == null || schema == null ) 
          { 
            continue; 
          }
          
          GraphName graphNameObject = new GraphName(schema, graphName);
          
          // The check means the debug line is written only for names not already in the set.
          if (!pgSqlNames.contains(graphNameObject)) 
          {
            LOG.debug("Graph added to the list: {}", graphNameObject);
            pgSqlNames.add(graphNameObject);
          }
        }
      }
    }
    
    return pgSqlNames;
  }
  
  
  /**
   * Returns the internal map itself, so changes a caller makes are seen by this object.
   */
  public Map<String, VertexTable> getVertexTables()
  {
    return vertexTables;
  }


  public Set<String> getAllVertexProperties()
  {
    return allVertexProperties;
  }


  public Map<String, EdgeTable> getEdgeTables()
  {
    return edgeTables;
  }


  public Set<String> getAllEdgeProperties()
  {
    return allEdgeProperties;
  }

}
