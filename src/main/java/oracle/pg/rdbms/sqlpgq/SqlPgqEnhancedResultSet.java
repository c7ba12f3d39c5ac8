/*
 * Adapts a SqlPgqBuilder to the EnhancedResultSet interface that the formatter consumes. The
 * builder's build runs in the constructor, so every database query has already run, or failed,
 * before the object exists. The later getters only hand back the stored graph, table, names and
 * counts.
 */
package oracle.pg.rdbms.sqlpgq;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import oracle.pgx.graphviz.formatter.EnhancedResultSet;
import oracle.pgx.graphviz.formatter.Graph;
import oracle.pgx.graphviz.formatter.Table;

class SqlPgqEnhancedResultSet implements EnhancedResultSet {

    private final static String DEFAULT_START = "0";

    private final static String DEFAULT_SIZE = "100";

    private final SqlPgqBuilder builder;

    private Map<String, Object> properties;

    public SqlPgqEnhancedResultSet(String query, Connection conn, Map<String, Object> properties) throws SQLException {
        this.properties = properties;
        this.builder = new SqlPgqBuilder(query, conn);
        builder.build();
    }

    /**
     * Example: a null value with default "100" gives "100"; an empty string is returned as it is,
     * not replaced.
     */
    public String getValueOrDefault(String value, String defaultValue) {
        return  (value != null) ? value : defaultValue;
    }

    @Nullable
    @Override
    public Graph createGraphRepresentation(int start, int size) {
        // Returns the graph built in the constructor whatever start and size are passed, so the
        // two arguments do not narrow the result here.
        return builder.getGraph();
    }

    @Nonnull
    @Override
    public Table createTableRepresentation() {
        return builder.getTable();
    }

    @Nullable
    @Override
    public Graph createGraphRepresentation() {
        // START and SIZE must be Strings if present (otherwise the cast throws) and must parse as
        // ints (otherwise NumberFormatException). Absent keys give 0 and 100.
        int start = Integer.parseInt(getValueOrDefault((String) properties.get("START"), DEFAULT_START));
        int size = Integer.parseInt(getValueOrDefault((String) properties.get("SIZE"), DEFAULT_SIZE));
        return createGraphRepresentation(start, size);
    }

    @Nonnull
    @Override
    public String getGraphName() {
        return builder.getGraphName();
    }

    @Nonnull
    @Override
    public String getGraphSchemaName() {
        return builder.getGraphSchemaName();
    }

    @Override
    public boolean hasGraph() {
        return builder.isVisualizable();
    }

    @Override
    public long getNumResults() {
        return builder.getSize();
    }

    @Override
    public String getResultSetId() {
        // Each call returns a new value: the first 20 characters of a random UUID's 36-character
        // text, hyphens included.
        return UUID.randomUUID().toString().substring(0, 20);
    }
}
