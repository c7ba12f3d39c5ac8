/*
 * Builds a displayable graph from the vertex and edge queries held in SqlPgqMetadata.
 * createVertices must run before createEdges, because an edge is kept only if both its endpoint
 * ids are already in the vertex cache. Rows for the same vertex id coming from different query
 * variables are merged into one vertex, while edges with the same id simply replace one another.
 * The vertex and edge property names are fetched once in the constructor and read from every row.
 */
package oracle.pg.rdbms.sqlpgq;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

import oracle.pgx.graphviz.formatter.Edge;
import oracle.pgx.graphviz.formatter.Graph;
import oracle.pgx.graphviz.formatter.Property;
import oracle.pgx.graphviz.formatter.Vertex;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SqlPgqGraphBuilder {

    private final static Logger LOG = LoggerFactory.getLogger(SqlPgqGraphBuilder.class);

    @Nonnull
    private SqlPgqMetadata metadata;

    @Nonnull
    private Set<Vertex> vertices = Collections.emptySet();

    @Nonnull
    private Set<Edge> edges = Collections.emptySet();

    /**
     * Keyed by the vertex id text read from the row; createVertex merges into it and createEdge
     * checks endpoints against it.
     */
    private Map<String, Vertex> cacheForVertices = new HashMap<>();

    /**
     * Keyed by the id decoded from the edge blob; a later row with the same id overwrites the
     * earlier edge, without the merging done for vertices.
     */
    private Map<String, Edge> cacheForEdges = new HashMap<>();

    private Set<String> allVertexProperties;

    private Set<String> allEdgeProperties;

    public SqlPgqGraphBuilder(SqlPgqMetadata metadata) {
        this.metadata = metadata;
        this.allVertexProperties = metadata.getAllVertexProperties();
        this.allEdgeProperties = metadata.getAllEdgeProperties();
    }

    public Graph build() throws SQLException {
        createVertices();
        createEdges();
        return new oracle.pgx.graphviz.library.graph.Graph(vertices, edges, Collections.emptySet());
    }

    /**
     * Reads every listed property name as a column label from the current row, so each name must
     * be a column of every query's result; under JDBC an unknown label raises SQLException.
     */
    private List<Property> getProperties(ResultSet rs, Set<String> entityProperties) throws SQLException {
        List<Property> properties = new ArrayList<>();

        for (String property : entityProperties) {
            String value = rs.getString(property);
            // Skip missing values and internal id columns
            if (value ==  null || property.startsWith("ID_") || value.equals("null")) {
                continue;
            }
            properties.add(new oracle.pgx.graphviz.library.graph.Property(property, value, false));
        }
        return properties;
    }

    /**
     * The merged vertex replaces the cached one under the same id. Its labels and groups are sets,
     * and a property it already has is not added again.
     */
    private void createVertex(ResultSet rs, String vertexName) throws SQLException {
        // Example: id "7" loaded under variable a with name=X, then under b with name=Y, ends with
        // groups {a, b} and name=X, because the cached properties are copied in first.
        String id = rs.getString(vertexName);
        List<Property> properties = new ArrayList<>();
        Collection<String> labels = new HashSet<>();
        Collection<String> groups = new HashSet<>();
        // Merge with a vertex already seen under another variable
        if (cacheForVertices.containsKey(id)) {
            Vertex originalVertex = cacheForVertices.get(id);
            properties.addAll(originalVertex.getProperties());
            labels.addAll(originalVertex.getLabels());
            groups.addAll(originalVertex.getGroups());
        }
        for (Property property : getProperties(rs, allVertexProperties)) {
            if (properties.stream().noneMatch(p -> p.getName().equals(property.getName()))) {
                properties.add(property);
            }
        }
        // Each result row must carry a label column; labels and groups are sets, so repeats of the
        // same label or variable collapse.
        labels.add(rs.getString("label"));
        groups.add(vertexName);
        oracle.pgx.graphviz.library.graph.Vertex vertex = new oracle.pgx.graphviz.library.graph.Vertex(id, labels, properties, groups);
        cacheForVertices.put(id, vertex);
    }

    /**
     * Runs the queries in the map's iteration order on the shared metadata connection. Only the
     * statement and result set are closed here, never the connection.
     */
    public void createVertices() throws SQLException {
        Map<String, String> vertexQueries = metadata.getVertexQueries();

        for (Map.Entry<String, String> entry : vertexQueries.entrySet()) {
            String vertexName = entry.getKey();
            String query = entry.getValue();
            LOG.debug("Vertex query: {} = {}", vertexName, query);
            Connection conn = metadata.getConnection();
            try (PreparedStatement preparedStatement = conn.prepareStatement(query);
                 ResultSet rs = preparedStatement.executeQuery()) {
                while (rs.next()) {
                    createVertex(rs, vertexName);
                }
            }
        }
        // Copies the merged vertices out of the cache, so later cache changes do not alter the
        // published set.
        vertices = new HashSet<>(cacheForVertices.values());
    }

    private void createEdge(ResultSet rs, String edgeName) throws SQLException {
        String id;
        try {
            // The edge id comes from a blob column named after the edge variable; an IOException
            // while reading it is rethrown as the unchecked IllegalArgumentException, which the
            // SQLException-only signatures do not declare.
            id = SqlPgqMetadataUtils.readBlob(rs.getBlob(edgeName));
        } catch (IOException ioException) {
            throw new IllegalArgumentException(ioException);
        }
        Collection<String> labels = new HashSet<>();
        Collection<String> groups = new HashSet<>();
        // Properties are read before the endpoint check, so even a row that is then discarded must
        // have every edge property column.
        List<Property> properties = getProperties(rs, allEdgeProperties);
        String sourceId = rs.getString("srcid");
        String destinationId = rs.getString("dstid");
        // Only keep edges whose both endpoints were loaded
        if (cacheForVertices.containsKey(sourceId) && cacheForVertices.containsKey(destinationId)) {
            labels.add(rs.getString("label"));
            groups.add(edgeName);
            oracle.pgx.graphviz.library.graph.Edge edge = new oracle.pgx.graphviz.library.graph.Edge(id, sourceId, destinationId, false, labels, properties, groups);
            cacheForEdges.put(id, edge);
        }
    }

    /**
     * Must run after createVertices has filled the vertex cache; otherwise every edge row fails
     * the endpoint check and the edge set stays empty.
     */
    public void createEdges() throws SQLException {
        Map<String, String> edgeQueries = metadata.getEdgeQueries();

        for (Map.Entry<String, String> entry : edgeQueries.entrySet()) {
            String edgeName = entry.getKey();
            String query = entry.getValue();
            Connection conn = metadata.getConnection();
            try (PreparedStatement preparedStatement = conn.prepareStatement(query)) {
                LOG.debug("Edge query: {} = {}", edgeName, query);
                try (ResultSet rs = preparedStatement.executeQuery()) {
                    while (rs.next()) {
                        createEdge(rs, edgeName);
                    }
                }
            }
        }
        // Replaces the empty initial set with a copy of the cached edges, one per distinct id.
        edges = new HashSet<>(cacheForEdges.values());
    }
}
