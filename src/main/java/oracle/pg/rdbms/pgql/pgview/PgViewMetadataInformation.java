/*
 * Loads the labels and property names of one graph in its constructor and keeps them in four sets,
 * which the getters later read without touching the database. A graph named
 * PROPERTY_GRAPH_METADATA is described by two PGQL queries over that graph, one for edge tables
 * and one for vertex tables. Any other name is first checked against the table list and then read
 * from its _LABEL$ and _PROPERTY$ tables. A static method lists the available graphs by scanning
 * for element tables.
 */
package oracle.pg.rdbms.pgql.pgview;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import oracle.pg.rdbms.pgql.PgProperty;
import oracle.pg.rdbms.pgql.PgqlConnection;
import oracle.pg.rdbms.pgql.PgqlPreparedStatement;
import oracle.pg.rdbms.pgql.PgqlResultSet;
import oracle.pgql.lang.PgqlException;
import oracle.pgql.lang.ir.SchemaQualifiedName;
import oracle.pgx.graphviz.driver.GraphInformation;
import oracle.pgx.graphviz.driver.GraphName;
import oracle.pgx.graphviz.driver.Property;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fetches the meta-data from a database connection. Depending on the graph name, the information is
 * either found in the property graph meta-data schema or in the PG view meta-data tables.
 */
public abstract class PgViewMetadataInformation implements GraphInformation {
  /**
   * The four sets are filled only by the loader calls in the constructor. Names that repeat across
   * several rows collapse to one entry.
   */
  @Nonnull
  private Set<String> edgeProperties = new HashSet<>();
  @Nonnull
  private Set<String> vertexProperties = new HashSet<>();
  @Nonnull
  private Set<String> edgeLabels = new HashSet<>();
  @Nonnull
  private Set<String> vertexLabels = new HashSet<>();
  /**
   * Suffix of the element table that marks a graph. checkIfGraphExists appends it to the graph
   * name.
   */
  private static final String PG_VIEW_POSTFIX = "_ELEM_TABLE$";

  private final Connection conn;
  private final String graphName;
  private final String schemaName;

  /**
   * The SUBSTR drops the last 12 characters, the length of _ELEM_TABLE$, so a table named
   * MYGRAPH_ELEM_TABLE$ yields the graph name MYGRAPH.
   */
  private static final String PGVIEW_NAMES_QUERY = "SELECT OWNER, SUBSTR(TABLE_NAME, 1, LENGTH(TABLE_NAME) - 12) FROM SYS.ALL_TABLES WHERE TABLE_NAME LIKE '%ELEM_TABLE$'";
  private static final String EDGE_QUERY_WITH_SCHEMA_PGM = "SELECT DISTINCT l.label_name, p.property_name FROM MATCH (g:property_graph)-[:has_edge_table]->(v)-[:has_label]->(l:label)-[:has_property]->(p:property) ON property_graph_metadata WHERE g.graph_name = ? AND g.owner = ?";
  private static final String VERTEX_QUERY_WITH_SCHEMA_PGM = "SELECT DISTINCT l.label_name, p.property_name FROM MATCH (g:property_graph)-[:has_vertex_table]->(v)-[:has_label]->(l:label)-[:has_property]->(p:property) ON property_graph_metadata WHERE g.graph_name = ? AND g.owner = ?";
  /**
   * The %s is filled with the schema-qualified _LABEL$ or _PROPERTY$ table name. ET_TYPE decides
   * whether a row belongs to vertices or edges.
   */
  private static final String LABELS_QUERY = "SELECT LABEL_NAME, ET_TYPE FROM %s";
  private static final String PROPERTIES_QUERY = "SELECT PROPERTY_NAME, ET_TYPE FROM %s";

  private static final Logger LOG = LoggerFactory.getLogger(PgViewMetadataInformation.class);

  public PgViewMetadataInformation(String schemaName, String graphName, Connection conn) throws PgqlException, SQLException {
    this.conn = conn;
    // A null schema is replaced by the connection's schema before any query reads this field.
    this.schemaName = schemaName == null ? this.conn.getSchema() : schemaName;
    this.graphName = graphName;

    if ("PROPERTY_GRAPH_METADATA".equals(graphName)) {
      getGraphMetadataFromPropertyGraphMetadata(EDGE_QUERY_WITH_SCHEMA_PGM, false);
      getGraphMetadataFromPropertyGraphMetadata(VERTEX_QUERY_WITH_SCHEMA_PGM, true);
    } else {
      // This check runs before the two metadata reads and throws NoSuchElementException when no
      // matching element table exists.
      checkIfGraphExists(schemaName, graphName);
      getGraphMetadataFromPgViewMetadataTables(LABELS_QUERY, false);
      getGraphMetadataFromPgViewMetadataTables(PROPERTIES_QUERY, true);
    }
  }

  private void checkIfGraphExists(String schema, String graphName) throws SQLException {
    String query;
    if (schemaName == null) {
      query = "SELECT TABLE_NAME FROM SYS.ALL_TABLES WHERE TABLE_NAME LIKE ? OR OWNER = ?";
    } else {
      query = "SELECT TABLE_NAME FROM SYS.ALL_TABLES WHERE TABLE_NAME LIKE ? AND OWNER = ?";
    }

    // Both placeholders are always bound. The first gets, for example, MYGRAPH_ELEM_TABLE$ for
    // graph MYGRAPH, and the second gets the schema field.
    try (PreparedStatement preparedStatement = conn.prepareStatement(query)) {
      preparedStatement.setString(1, graphName + PG_VIEW_POSTFIX);
      preparedStatement.setString(2, schemaName);

      try (ResultSet rs = preparedStatement.executeQuery()) {
        if (!rs.next()) {
          throw new NoSuchElementException(String.format("no graph named %s found in database", graphName));
        }
      }
    }
  }

  /**
   * Each result row gives a label and a property name. Either one may be null and is then skipped
   * on its own, and isVertex chooses between the vertex sets and the edge sets.
   */
  private void getGraphMetadataFromPropertyGraphMetadata(String query, boolean isVertex) throws PgqlException {
    PgqlConnection pgqlConnection = PgqlConnection.getConnection(conn);
    try (PgqlPreparedStatement statement = pgqlConnection.prepareStatement(query)) {
      statement.setString(1, graphName);

      if (schemaName != null) {
        statement.setString(2, schemaName);
      }

      try (PgqlResultSet rs = statement.executeQuery()) {
        while (rs.next()) {
          String label = rs.getString(1);
          String property = rs.getString(2);

          if (label != null) {
            if (isVertex) {
              LOG.debug("Adding vertex label: {}", label);
              vertexLabels.add(label);
            } else {
              LOG.debug("Adding edge label: {}", label);
              edgeLabels.add(label);
            }
          }

          if (property != null) {
            if (isVertex) {
              LOG.debug("Adding vertex property: {}", property);
              vertexProperties.add(property);
            } else {
              LOG.debug("Adding edge property: {}", property);
              edgeProperties.add(property);
            }
          }
        }
      }
    }
  }

  private void getGraphMetadataFromPgViewMetadataTables(String query, boolean isProperties) throws SQLException {
    try (Statement stmnt = conn.createStatement()) {
      // The table name starts as graphName_LABEL$ and is switched to graphName_PROPERTY$ when
      // reading properties, for example MYGRAPH_PROPERTY$ in the graph's schema.
      SchemaQualifiedName schemaQualifiedName = new SchemaQualifiedName(schemaName, graphName + "_LABEL$");

      if (isProperties) {
        schemaQualifiedName.setName(graphName + "_PROPERTY$");
      }

      String queryWithTableName = String.format(query, schemaQualifiedName);

      try (ResultSet rs = stmnt.executeQuery(queryWithTableName)) {
        while (rs.next()) {
          String metadata = rs.getString(1);
          String type = rs.getString(2);

          // Rows with a null name or a null type are skipped. Any type other than VERTEX is
          // treated as an edge entry.
          if (metadata != null && type != null) {
            if (type.equals("VERTEX")) {
              if (isProperties) {
                vertexProperties.add(metadata);
              } else {
                vertexLabels.add(metadata);
              }
            } else {
              if (isProperties) {
                edgeProperties.add(metadata);
              } else {
                edgeLabels.add(metadata);
              }
            }

            LOG.debug("PG View metadata added to graph information: {}", metadata);
          }
        }
      }
    }
  }

  /**
   * Rows missing either the owner or the name are skipped. Each remaining row becomes a GraphName
   * in the returned set.
   */
  public static Set<GraphName> getPgViewNames(Connection conn) throws SQLException {
    Set<GraphName> pgViews = new HashSet<>();

    try (Statement stmnt = conn.createStatement()) {
      try (ResultSet rs = stmnt.executeQuery(PGVIEW_NAMES_QUERY)) {
        while (rs.next()) {
          String schema = rs.getString(1);
          String graphName = rs.getString(2);

          if (schema != null && graphName != null) {
            GraphName graphNameObject = new GraphName(schema, graphName);
            LOG.debug("PG View name added to the list: {}", graphNameObject);

            pgViews.add(graphNameObject);
          }
        }
      }
    }

    return pgViews;
  }

  @Override
  public String getSchema() {
    return schemaName;
  }

  @Override
  public String getGraphName() {
    return graphName;
  }

  /**
   * Each call builds a new set of fresh PgProperty objects from the stored names.
   */
  @Nonnull
  @Override
  public Set<Property> getVertexProperties() {
    return vertexProperties.stream().map(PgProperty::new).collect(Collectors.toSet());
  }

  @Nonnull
  @Override
  public Set<Property> getEdgeProperties() {
    return edgeProperties.stream().map(PgProperty::new).collect(Collectors.toSet());
  }

  /**
   * Unlike the property getters, the label getters return the stored sets themselves rather than
   * new ones.
   */
  @Override
  @Nonnull
  public Set<String> getEdgeLabels() {
    return edgeLabels;
  }

  @Override
  @Nonnull
  public Set<String> getVertexLabels() {
    return vertexLabels;
  }
}
