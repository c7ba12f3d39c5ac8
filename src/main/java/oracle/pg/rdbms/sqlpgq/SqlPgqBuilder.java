/*
 * Turns one query into a graph and a table by running fixed steps over one shared SqlPgqMetadata.
 * The steps are: create a materialized view, generate the vertex and edge queries, run them into a
 * graph, and read the view back as a table. After all of that, or after any failure, the view and
 * materialized view are dropped. The three private stage classes each expose only the next step,
 * so the chain cannot skip or reorder one. getGraph and getTable return null until build has
 * completed.
 */
package oracle.pg.rdbms.sqlpgq;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import javax.annotation.Nonnull;

import oracle.pgql.lang.ir.PgqlUtils;
import oracle.pgx.graphviz.formatter.Graph;
import oracle.pgx.graphviz.formatter.Table;

class SqlPgqBuilder {
    private SqlPgqMetadata metadata;

    private Graph graph;

    private Table table;

    SqlPgqBuilder(String query, Connection conn) {
        this.metadata = new SqlPgqMetadata(query, conn);
    }

    public void build() throws SQLException {
        try {
            this.graph = new WithQueryVariablesDetected(metadata)
                    .createMaterializedView()
                    .generateVertexAndEdgeQueries()
                    .executeVertexEdgeQueriesAndBuildGraphWithResult();
            // The table must be read here, before the finally block drops the materialized view it
            // selects from.
            this.table = buildTable();
        } finally {
            // Runs even when a step throws, so a failed build does not leave the views behind; the
            // original exception still propagates.
            this.metadata.dropViewAndMaterializedView();
        }
    }

    public Table buildTable() throws SQLException {
        // The view name goes through printIdentifier so it is quoted as an identifier rather than
        // inserted raw into the SQL text.
        String query = String.format("SELECT * FROM %s", PgqlUtils.printIdentifier(metadata.getMaterializedViewName()));
        Statement statement = metadata.getConnection().createStatement();
        ResultSet rs = statement.executeQuery(query);
        List<String> header = metadata.getOriginalHeader();
        return new SqlPgqResultSetTable(rs, header);
    }

    public Graph getGraph() {
        return graph;
    }

    public Table getTable() {
        return table;
    }

    public String getGraphName() {
        return metadata.getGraphName();
    }

    @Nonnull
    public String getGraphSchemaName() {
        return metadata.getGraphSchemaName();
    }

    public SqlPgqMetadata getSqlPgqMetadata() {
        return metadata;
    }

    public boolean isVisualizable() {
        return metadata.isVisualizable();
    }

    public long getSize() {
        return metadata.getSize();
    }

    /**
     * First stage: it can only create the materialized view, and only the stage it returns can
     * generate the vertex and edge queries.
     */
    private static class WithQueryVariablesDetected {

        private SqlPgqMetadata metadata;

        private WithQueryVariablesDetected(SqlPgqMetadata metadata) {
            this.metadata = metadata;
        }

        private WithMaterializedViewCreated createMaterializedView() throws SQLException {
            metadata.createMaterializedView();
            return new WithMaterializedViewCreated(metadata);
        }
    }

    private static class WithMaterializedViewCreated {

        private SqlPgqMetadata metadata;

        private WithMaterializedViewCreated(SqlPgqMetadata metadata) {
            this.metadata = metadata;
        }

        private WithVertexAndEdgeQueries generateVertexAndEdgeQueries() throws SQLException {
            metadata.createVertexAndEdgeQueries();
            return new WithVertexAndEdgeQueries(metadata);
        }
    }

    private static class WithVertexAndEdgeQueries {

        private SqlPgqMetadata metadata;

        private WithVertexAndEdgeQueries(SqlPgqMetadata metadata) {
            this.metadata = metadata;
        }
        /**
         * Last stage: the queries produced by the previous stage are executed by a
         * SqlPgqGraphBuilder, which reads them from the same metadata.
         */
        private Graph executeVertexEdgeQueriesAndBuildGraphWithResult() throws SQLException {
            SqlPgqGraphBuilder graphBuilder = new SqlPgqGraphBuilder(this.metadata);
            return graphBuilder.build();
        }
    }
}
