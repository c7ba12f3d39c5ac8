package oracle.pgx.graphviz.library.autocompletion;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import oracle.pgql.lang.PgqlException;
import oracle.pgql.lang.editor.completion.PgqlCompletionContext;
import oracle.pgx.graphviz.driver.Driver;
import oracle.pgx.graphviz.driver.GraphInformation;
import oracle.pgx.graphviz.driver.Property;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of {@link PgqlCompletionContext} backed by {@code Driver} service.
 */
class CompletionContext implements PgqlCompletionContext {

    private static final Logger LOG = LoggerFactory.getLogger(CompletionContext.class);

    private final Driver driver;

    private final Map<String, Object> properties;

    private String graphName;

    /**
     * Without a graph name, any lookup that gets a null name passes null on to the driver.
     */
    CompletionContext(Driver driver, Map<String, Object> properties) {
        this.driver = driver;
        this.properties = properties;
        this.graphName = null;
    }

    CompletionContext(Driver driver, String graphName, Map<String, Object> properties) {
        this.driver = driver;
        this.graphName = graphName;
        this.properties = properties;
    }

    /**
     * Retrieves information from backed, {@code Driver} about available graphs.
     *
     * @return list of available graphs
     */
    public List<String> getGraphNames() {
        try {
            // The mapped names are copied into a mutable list. On failure an
            // empty list is returned, so completion degrades to no suggestions instead of an
            // error.
            return new ArrayList<>(
                    driver.getGraphs(properties).stream().map(g -> g.getGraphName()).collect(Collectors.toList()));
        } catch (SQLException | PgqlException e) {
            LOG.warn("could not retrieve graph names information", e);
            return Collections.emptyList();
        }
    }

    /**
     * Provides information about vertex properties of the named graph.
     *
     * @param graphName
     *     graph name as provided in {@code FROM} clause, which can be {@code null}
     *     which means that the property information is expected to be provided for whatever
     *     graph the query author have in the query being written
     * @return list of property names
     */
    public List<String> getVertexProperties(String graphName) {
        // A null name from the FROM clause falls back to the graph given at construction, which
        // may also be null.
        if (graphName == null) {
            graphName = this.graphName;
        }
        try {
            // Driver and parser failures are logged and turned into an empty list so completion
            // never throws.
            return getPropertyNames(graphName, GraphInformation::getVertexProperties);
        } catch (SQLException | PgqlException e) {
            LOG.warn("could not retrieve vertex properties information", e);
            return Collections.emptyList();
        }
    }

    /**
     * Provides information about edge properties of the named graph.
     *
     * @param graphName
     *     graph name as provided in {@code FROM} clause, which can be {@code null}
     *     which means that the property information is expected to be provided for whatever
     *     graph the query author have in the query being written
     * @return list of property names
     */
    public List<String> getEdgeProperties(String graphName) {
        if (graphName == null) {
            graphName = this.graphName;
        }
        try {
            return getPropertyNames(graphName, GraphInformation::getEdgeProperties);
        } catch (SQLException | PgqlException e) {
            LOG.warn("could not retrieve edge properties information", e);
            return Collections.emptyList();
        }
    }

    private List<String> getPropertyNames(String graphName, Function<GraphInformation, Set<Property>> getter)
            throws SQLException, PgqlException {
        // Repeats the fallback so that direct callers passing null also get the context's graph.
        if (graphName == null) {
            graphName = this.graphName;
        }
        // The first getGraph argument is always null here; only the name and properties select the
        // graph.
        return getter.apply(driver.getGraph(null, graphName, properties)).stream()
                .map(Property::getName)
                .collect(Collectors.toList());
    }

    /**
     * Provides information about edge labels of the named graph.
     *
     * @param graphName
     *     graph name as provided in {@code FROM} clause, which can be {@code null}
     *     which means that the property information is expected to be provided for whatever
     *     graph the query author have in the query being written
     * @return list of label names
     */
    public List<String> getEdgeLabels(String graphName) {
        if (graphName == null) {
            graphName = this.graphName;
        }
        try {
            return driver.getGraph(null, graphName, properties).getEdgeLabels().stream()
                    .collect(Collectors.toList());
        } catch (SQLException | PgqlException e) {
            LOG.warn("could not retrieve edge labels information", e);
            return Collections.emptyList();
        }
    }

    /**
     * Provides information about vertex labels of the named graph.
     *
     * @param graphName
     *     graph name as provided in {@code FROM} clause, which can be {@code null}
     *     which means that the property information is expected to be provided for whatever
     *     graph the query author have in the query being written
     * @return list of label names
     */
    public List<String> getVertexLabels(String graphName) {
        if (graphName == null) {
            graphName = this.graphName;
        }
        try {
            // Same shape as the edge-label lookup: a fresh driver query on every call, and an
            // empty list on failure.
            return driver.getGraph(null, graphName, properties).getVertexLabels().stream()
                    .collect(Collectors.toList());
        } catch (SQLException | PgqlException e) {
            LOG.warn("could not retrieve vertex labels information", e);
            return Collections.emptyList();
        }
    }

}
