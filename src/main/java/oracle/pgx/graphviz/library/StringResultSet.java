/*
 * Wraps the text message returned by a driver's create, drop or modify call as a text-only
 * EnhancedResultSet. It reports isText true, hasGraph false and exactly one result, while every
 * graph, table, name and ID accessor throws UnsupportedOperationException, so a consumer can use
 * only those three flags and getTextResult.
 */
package oracle.pgx.graphviz.library;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import oracle.pgql.lang.PgqlException;
import oracle.pgx.graphviz.formatter.EnhancedResultSet;
import oracle.pgx.graphviz.formatter.Graph;
import oracle.pgx.graphviz.formatter.Table;

/**
 * Used for DDL and Modify queries
 */
public class StringResultSet  implements EnhancedResultSet {

    @Nonnull
    final String result;

    StringResultSet(@Nonnull String result) throws PgqlException {
        this.result = result;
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
        throw new UnsupportedOperationException();
    }

    @Nonnull
    @Override
    public String getGraphName() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getGraphSchemaName() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasGraph() {
        return false;
    }

    @Override
    public boolean isText() {
        return true;
    }

    @Override
    public long getNumResults() {
        // The whole message counts as a single result, whatever its length.
        return 1;
    }

    @Override
    public String getResultSetId() {
        throw new UnsupportedOperationException();
    }

    @Nonnull
    public String getTextResult() {
        return result;
    }
}
