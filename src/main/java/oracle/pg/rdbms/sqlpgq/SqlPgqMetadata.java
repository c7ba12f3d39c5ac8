/*
 * Collects the property-graph metadata needed to visualize a SQL/PGQ query result.
 * createVertexAndEdgeQueries runs a select over the original result, inspects the first row, and
 * for each column holding a JSON blob takes the graph name and owner from the first such column,
 * loads that graph's vertex and edge tables, then records a vertex or edge query for the column.
 * SqlPgqQueryGenerator builds every SQL statement from this object's state, so the names and
 * tables must be set before those statements are generated. createMaterializedView and
 * dropViewAndMaterializedView create and remove the temporary view pair.
 */
package oracle.pg.rdbms.sqlpgq;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SqlPgqMetadata {

    private static final Logger LOG = LoggerFactory.getLogger(SqlPgqMetadata.class);

    private static final String GRAPHVIZ_PREFIX = "$GRAPHVIZ_TEMP_TABLE";
    private final Connection conn;
    private final String originalQuery;
    private final String viewName;
    private final String materializedViewName;
    private String graphName;
    private String graphOwner;
    private List<String> originalHeader = new ArrayList<>();
    private Set<String> allVertexProperties = new HashSet<>();
    private Set<String> allEdgeProperties = new HashSet<>();
    private Map<String, VertexTable> vertexTables = new HashMap<>();
    private Map<String, EdgeTable> edgeTables = new HashMap<>();
    private Map<String, String> vertexQueries = new HashMap<>();
    private Map<String, String> edgeQueries = new HashMap<>();
    /**
     * Row count from the generated count query; stays 0 until createVertexAndEdgeQueries finds at
     * least one row.
     */
    private long size;

    public SqlPgqMetadata(String originalQuery, Connection conn) {
        this.originalQuery = originalQuery;
        this.conn = conn;
        // Each name is the prefix, an underscore and the first 22 characters of a fresh random
        // UUID, so the view and materialized view get independent names; for example,
        // "123e4567-e89b-12d3-a456-426614174000" contributes "123e4567-e89b-12d3-a45".
        this.viewName = String.format("%s_%s", GRAPHVIZ_PREFIX, UUID.randomUUID().toString().substring(0, 22));
        this.materializedViewName = String.format("%s_%s", GRAPHVIZ_PREFIX, UUID.randomUUID().toString().substring(0, 22));
        this.size = 0;
    }

    /**
     * True once any column was classified as a vertex or edge, or a query was added directly
     * through addVertexQuery or addEdgeQuery.
     */
    public boolean isVisualizable() {
        return vertexQueries.size() > 0 || edgeQueries.size() > 0;
    }

    @Nonnull
    public String getGraphName() {
        return graphName;
    }

    @Nonnull
    public String getGraphSchemaName() {
        return graphOwner;
    }

    public String getOriginalQuery() {
        return originalQuery;
    }

    public Connection getConnection() {
        return conn;
    }

    public String getViewName() {
        return viewName;
    }

    public String getMaterializedViewName() {
        return materializedViewName;
    }

    public List<String> getOriginalHeader() {
        return originalHeader;
    }

    public Map<String, VertexTable> getVertexTables() {
        return vertexTables;
    }

    public Map<String, EdgeTable> getEdgeTables() {
        return edgeTables;
    }

    public Set<String> getAllVertexProperties() {
        return allVertexProperties;
    }

    public Set<String> getAllEdgeProperties() {
        return allEdgeProperties;
    }

    public Map<String, String> getVertexQueries() {
        return vertexQueries;
    }

    public Map<String, String> getEdgeQueries() {
        return edgeQueries;
    }

    public void addVertexQuery(String vertexName, String query) {
        vertexQueries.put(vertexName, query);
    }

    public void addEdgeQuery(String edgeName, String query) {
        edgeQueries.put(edgeName, query);
    }

    public long getSize() {
        return size;
    }

    private void fillMetadata() throws SQLException {
        // Replaces all four collections with those loaded for the current graph name and owner, so
        // both must already be set.
        SqlPgqMetadataUtils utils = new SqlPgqMetadataUtils(graphName, graphOwner, conn);
        allVertexProperties = utils.getAllVertexProperties();
        vertexTables = utils.getVertexTables();
        edgeTables = utils.getEdgeTables();
        allEdgeProperties = utils.getAllEdgeProperties();
    }

    private void setSize() throws SQLException {
        try (Statement statement = conn.createStatement()) {

            // Only the first column of the first row is read; if no row comes back, size keeps its
            // previous value.
            ResultSet rs = statement.executeQuery(SqlPgqQueryGenerator.generateCountQuery(this));
            if (rs.next()) {
                size = rs.getLong(1);
            }
        }
    }

    public void createMaterializedView() throws SQLException {
        try (Statement statement = conn.createStatement()) {
            String createViewQuery = SqlPgqQueryGenerator.generateCreateViewStatement(this);
            // Turning escape processing off sends the generated DDL as written, without JDBC
            // escape-syntax translation.
            statement.setEscapeProcessing(false);
            statement.execute(createViewQuery);

            // Runs after the view is created, on the same statement.
            String createMaterializedView = SqlPgqQueryGenerator.generateCreateMaterializedView(this);
            statement.execute(createMaterializedView);
        }
    }

    public void dropViewAndMaterializedView() throws SQLException {
        try (Statement statement = conn.createStatement()) {
            // Both objects are dropped only when the check returns a positive count in its first
            // column; the materialized view goes first, and the view is never dropped on its own
            // when the materialized view is absent.
            String checkIfMaterializedViewExistsQuery = SqlPgqQueryGenerator.generateCheckIfMaterializedViewExists(this);

            ResultSet resultSet = statement.executeQuery(checkIfMaterializedViewExistsQuery);

            if (resultSet.next()){
                int result = resultSet.getInt(1);
                if (result > 0) {
                    String dropMaterializedView = SqlPgqQueryGenerator.dropMaterializedView(this);
                    statement.execute(dropMaterializedView);
                    String dropView = SqlPgqQueryGenerator.dropView(this);
                    statement.execute(dropView);
                }
            }
        }
    }

    private void generateVertexOrEdgeQuery(String columnName, String tableName) {
        // Vertex tables are matched by their alias values while edge tables are matched by their
        // map keys; when a name matches both, the vertex branch wins. Queries are keyed by column
        // name, so a repeated column name overwrites the earlier entry.
        Set<String> vertexTableNames = vertexTables.values().stream().map(VertexTable::getTableAlias).collect(Collectors.toSet());

        Set<String> edgeTableNames = edgeTables.keySet();

        if (vertexTableNames.contains(tableName)) {
            LOG.debug("Vertex table name {}", tableName);

            String generatedVertexQuery = SqlPgqQueryGenerator.generateVertexQuery(columnName, this);

            vertexQueries.put(columnName, generatedVertexQuery);
        } else if (edgeTableNames.contains(tableName)) {
            LOG.debug("Edge table name {}", tableName);

            String generatedEdgeQuery = SqlPgqQueryGenerator.generateEdgeQuery(columnName, this);
            LOG.debug("Edge query {}", generatedEdgeQuery);

            edgeQueries.put(columnName, generatedEdgeQuery);
        } else {
            LOG.debug("Variable is not vertex or edge ID");
        }
    }

    /**
     * Each call appends to originalHeader, so calling twice on the same instance duplicates header
     * entries.
     */
    public void createVertexAndEdgeQueries() throws SQLException {
        ObjectMapper mapper = new ObjectMapper();

        try (Statement statement = conn.createStatement()) {
            String selectAll = SqlPgqQueryGenerator.generateSelectQueryAgainstOriginalResultSet(this);
            ResultSet resultSetOriginalQuery = statement.executeQuery(selectAll);
            boolean firstIterationOfJsonValue = true;

            ResultSetMetaData resultSetMetaData = resultSetOriginalQuery.getMetaData();
            int count = resultSetMetaData.getColumnCount();
            // Only the first row is inspected; with an empty result the header stays empty, size
            // stays 0 and no queries are created.
            if (resultSetOriginalQuery.next()) {
                setSize();
                for (int i = 1; i <= count; i++) {
                    try {
                        String columnName = resultSetMetaData.getColumnName(i);
                        // Every column goes into the header, whether or not its value is a blob.
                        originalHeader.add(columnName);
                        // Values that are not Blobs are skipped after being added to the header.
                        Object value = resultSetOriginalQuery.getObject(columnName);

                        if (value instanceof Blob) {
                            Blob blob = (Blob) value;

                            String jsonValue = SqlPgqMetadataUtils.readBlob(blob);
                            LOG.debug("Column name {} value {}", columnName, jsonValue);

                            JsonNode node = mapper.readTree(jsonValue);

                            // Graph name and owner come from the first JSON column only; metadata
                            // is loaded once from it and later columns are assumed to share that
                            // graph.
                            if (firstIterationOfJsonValue) {
                                firstIterationOfJsonValue = false;
                                // A missing key makes node.get return null, so textValue would
                                // throw a NullPointerException here and in the ELEM_TABLE lookup
                                // below.
                                graphName = node.get("GRAPH_NAME").textValue();
                                graphOwner = node.get("GRAPH_OWNER").textValue();

                                // Runs inside the loop before the first classification, since
                                // generateVertexOrEdgeQuery needs the loaded tables.
                                fillMetadata();
                            }

                            String tableName = node.get("ELEM_TABLE").textValue();
                            // The element table name from the JSON decides whether this column
                            // gets a vertex query, an edge query or nothing.
                            generateVertexOrEdgeQuery(columnName, tableName);
                        }
                    } catch (IOException ex) {
                        LOG.debug("Element is not JSON: {}", ex.getMessage());
                        // An IOException while reading or parsing a column ends the loop as an
                        // IllegalArgumentException; columns processed earlier keep their header
                        // and query entries.
                        throw new IllegalArgumentException(ex);
                    }
                }
            }
        }
    }
}
