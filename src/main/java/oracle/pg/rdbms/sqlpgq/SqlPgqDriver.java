/*
 * Answers a visualization request by opening a connection from the DataSource in the properties.
 * It builds a SqlPgqEnhancedResultSet, which runs the whole view, query and graph pipeline in its
 * constructor, and formats that result with DataStudioFormatter. getGraphs, execute and
 * executeAsync are the only methods that do work; query, modify, getGraph, isDirectedSupported and
 * supportsMultipleIterations throw UnsupportedOperationException. execute does not read its schema
 * and graphName arguments; the graph name comes from the query's metadata.
 */
package oracle.pg.rdbms.sqlpgq;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.sql.DataSource;

import oracle.datastudio.graphviz.formatter.DataStudioFormatter;
import oracle.pg.rdbms.RdbmsDriver;
import oracle.pg.rdbms.sqlpgq.exception.SqlPgqVisualizationException;
import oracle.pgql.lang.PgqlException;
import oracle.pgx.graphviz.driver.GraphInformation;
import oracle.pgx.graphviz.driver.GraphName;
import oracle.pgx.graphviz.formatter.EnhancedResultSet;
import oracle.pgx.graphviz.formatter.Result;

public class SqlPgqDriver extends RdbmsDriver {

    public SqlPgqDriver(Map<String, Object> properties) throws SQLException {
        super(properties);
    }

    @Override
    public EnhancedResultSet query(@Nonnull String query, String graphName, @Nullable String schema, Map<String, Object> properties) throws PgqlException, SQLException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String modify(@Nonnull String pgqlQuery, String graphName, Map<String, Object> properties) throws PgqlException, SQLException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<GraphName> getGraphs(Map<String, Object> properties) throws SQLException {
        // The properties map must hold a DataSource under DATASOURCE_ATTRIBUTE; a missing entry
        // fails when getConnection is called on null. The connection lives only for this lookup.
        DataSource dataSource = (DataSource) properties.get(DATASOURCE_ATTRIBUTE);
        try(Connection conn = dataSource.getConnection()) {
            return SqlPgqMetadataUtils.getGraphNames(conn);
        }
    }

    @Nonnull
    @Override
    public GraphInformation getGraph(@Nullable String schemaName, @Nonnull String name, Map<String, Object> properties) throws SQLException {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isDirectedSupported() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean supportsMultipleIterations() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void close() {
    }

    @Override
    public Optional<Result> execute(String query, String schema, String graphName, Map<String, Object> properties) {
        DataSource dataSource = (DataSource) properties.get(DATASOURCE_ATTRIBUTE);
        // Formatting happens inside the try block, so the result is fully built before
        // try-with-resources closes the connection.
        try(Connection conn = dataSource.getConnection()) {
            SqlPgqEnhancedResultSet resultSet = new SqlPgqEnhancedResultSet(query, conn, properties);
            DataStudioFormatter formatter = new DataStudioFormatter();
            return Optional.of(formatter.format(resultSet, properties));
        } catch (SQLException | IOException ex) {
            throw new SqlPgqVisualizationException(ex);
        }
    }

    @Override
    public Future<Optional<Result>> executeAsync(String query, String schema, String graphName, Map<String, Object> properties) {
        // supplyAsync without an executor runs execute on the common ForkJoinPool; an exception
        // thrown by execute completes the future exceptionally instead of reaching the caller
        // directly.
        return CompletableFuture.supplyAsync(() -> execute(query, schema, graphName, properties));
    }
}
