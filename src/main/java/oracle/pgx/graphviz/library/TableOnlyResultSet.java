/*
 * Adapts a query's ResultSet into an EnhancedResultSet that offers only a table view; both graph
 * representations throw UnsupportedOperationException. The constructor reads the row count and ID
 * from a PgqlResultSet and treats any other input as a ResultSetCache with an empty ID. The
 * resultSet field is package-visible so that CachedQueryEnhancer's removal listener can close it
 * when an entry leaves the cache.
 */
package oracle.pgx.graphviz.library;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import oracle.pgql.lang.PgqlException;
import oracle.pgql.lang.ResultSet;
import oracle.pgx.api.PgqlResultSet;
import oracle.pgx.graphviz.driver.ResultSetCache;
import oracle.pgx.graphviz.formatter.EnhancedResultSet;
import oracle.pgx.graphviz.formatter.Graph;
import oracle.pgx.graphviz.formatter.Table;
import oracle.pgx.graphviz.library.table.ResultSetTable;

public class TableOnlyResultSet implements EnhancedResultSet {

    // The underlying result set of the PGQL query. Used to build the table
    // representation.
    @Nonnull
    final ResultSet resultSet;

    @Nonnull
    private final String graphName;

    @Nullable
    private final String schema;

    @Nonnull
    private final List<String> header;

    @Nonnull
    private final String resultSetId;

    final int numResults;

    public TableOnlyResultSet(@Nonnull ResultSet resultSet, @Nonnull String graphName, @Nullable String schema, @Nonnull List<String> header, boolean supportsMultipleIterations) throws PgqlException {
        this.graphName = graphName;
        this.schema = schema;

        if (resultSet instanceof PgqlResultSet) {
           this.resultSet = resultSet;

           PgqlResultSet pgqlResultSet = (PgqlResultSet) this.resultSet;
           // Narrowed to int, so a count above 2147483647 wraps when cast.
           this.numResults = (int) pgqlResultSet.getNumResults();
           this.resultSetId = pgqlResultSet.getId();

        } else { // ResultSetCache
            // Any input that is not a PgqlResultSet is cast here, so another type fails with
            // ClassCastException.
            ResultSetCache resultSetCache = (ResultSetCache) resultSet;
            this.resultSet = resultSetCache;
            this.numResults = resultSetCache.getNumResults();
            this.resultSetId = "";
        }

        this.header = header;
    }

    @Nullable
    @Override
    public Graph createGraphRepresentation(int start, int size) {
        throw new UnsupportedOperationException();
    }

    @Nullable
    @Override
    public Graph createGraphRepresentation() {
        throw new UnsupportedOperationException();
    }

    @Nonnull
    @Override
    public Table createTableRepresentation() {
        // Builds a new ResultSetTable on every call, each over the same underlying result set and
        // header.
        return new ResultSetTable(resultSet, header);
    }

    @Nonnull
    @Override
    public String getGraphName() {
        return graphName;
    }

    @Nullable
    @Override
    public String getGraphSchemaName() {
        return schema;
    }

    @Override
    public boolean hasGraph() {
        return false;
    }

    @Override
    public long getNumResults() {
        return numResults;
    }

    @Override
    public String getResultSetId() {
        return resultSetId;
    }

    @Nonnull
    public ResultSet getResult() {
        return resultSet;
    }
}
