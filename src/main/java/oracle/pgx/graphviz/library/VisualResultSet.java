/*
 * Wraps a PGQL result set whose query was enhanced with extra columns, and turns a window of its
 * rows into a Graph by handing the raw result set and the Enhancement to GraphBuilder. The graph
 * name passed to the TableOnlyResultSet superclass is read from the enhanced query, and hasGraph
 * returns true for every instance.
 */
package oracle.pgx.graphviz.library;

import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import oracle.pgql.lang.PgqlException;
import oracle.pgql.lang.ResultSet;
import oracle.pgx.graphviz.formatter.Graph;
import oracle.pgx.graphviz.library.enhancer.Enhancement;
import oracle.pgx.graphviz.library.graph.GraphBuilder;

/**
 * A ResultSet subtype, which is aware of accompanying graph elements and supports creating a graph
 * representation based on the fetched data.
 */
public class VisualResultSet extends TableOnlyResultSet {

    private final @Nonnull Enhancement enhancement;
    private final boolean isDirectedFunctionSupported;

    public VisualResultSet(
            @Nonnull ResultSet resultSet,
            @Nonnull Enhancement enhancement,
            @Nullable String schema,
            @Nonnull List<String> header,
            boolean isDirectedFunctionSupported,
            boolean supportsMultipleIterations) throws PgqlException {
        // The graph name is taken from the enhancement's query rather than passed in separately,
        // so the table view and the graph view refer to the same graph.
        super(resultSet, enhancement.getQuery().getGraphName().getName(), schema, header, supportsMultipleIterations);
        this.enhancement = enhancement;
        this.isDirectedFunctionSupported = isDirectedFunctionSupported;
    }

    @Override
    public @Nonnull Graph createGraphRepresentation(int startIndex, int length) {
        try {
            return new GraphBuilder(resultSet, enhancement, startIndex, length, isDirectedFunctionSupported)
                    .buildGraph();
        } catch (ExecutionException e) {
            // GraphBuilder.buildGraph throws the checked ExecutionException, which this method
            // does not declare, so it is rethrown wrapped in an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    @Override
    public @Nonnull Graph createGraphRepresentation() {
        // Covers all rows counted by the superclass; for example, with numResults 10 this builds
        // from rows 0 through 9.
        return createGraphRepresentation(0, numResults);
    }

    @Override
    public boolean hasGraph() {
        return true;
    }
}
