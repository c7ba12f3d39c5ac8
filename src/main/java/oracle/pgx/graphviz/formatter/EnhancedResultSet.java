package oracle.pgx.graphviz.formatter;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Representation of a result set obtained from querying a graph (i.e PGQL).
 *
 */
public interface EnhancedResultSet {
    /**
     * Returns the graph representation of the result set.
     *
     * @return the graph representation
     */
    @Nullable
    Graph createGraphRepresentation(int start, int size);

    /**
     * Same result as the paged overload, but covering the whole result set; null means no graph
     * form.
     */
    @Nullable
    Graph createGraphRepresentation();

    /**
     * Returns the table representation of the result set.
     *
     * @return the table representation
     */
    @Nonnull
    Table createTableRepresentation();


    /**
     * Returns the graph name the query was executed on.
     *
     * @return the graph name
     */
    @Nonnull
    String getGraphName();

    /**
     * @return the schema name, or null
     */
    @Nullable
    String getGraphSchemaName();

    /**
     * Returns <code>true</code> if the result is a graph representation.
     *
     * @return <code>true</code> if the result is a graph representation.
     */
    boolean hasGraph();

    /**
     * Return <code>true</code> if the result is a text result.
     *
     * @return <code>true</code> if the result is a text result.
     */
    default boolean isText() {
        // Result sets are not text by default; only implementations that override this report a
        // text result.
        return false;
    }

    /**
     * Gets the number of results in the result set
     *
     * @return the number of results in the result set
     */
    long getNumResults();

    /**
     * Gets the result set id
     *
     * @return the result set id
     */
    String getResultSetId();

    /**
     * @return the string result for a text result set.
     */
    default String getTextResult() {
        // Only text result sets support this, so callers should check isText first or expect this
        // exception.
        throw new UnsupportedOperationException();
    }

}
