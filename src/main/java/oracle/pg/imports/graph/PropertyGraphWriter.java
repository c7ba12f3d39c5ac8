/*
 * Turns parsed vertex and edge tables into one CREATE PROPERTY GRAPH statement and runs it through
 * a PGQL statement on a pooled connection. Callers configure an instance through the chained
 * setters, usually via WriterFactory, and then call write, which builds the vertex block, then the
 * edge block, and appends the subclass's graphType as the OPTIONS clause. The connection manager,
 * reader result and graph name start null and must be set before write. The edge block also needs
 * the reader result's id-to-label map. Parallelism and dynamic sampling default to 0 when never
 * set.
 */
package oracle.pg.imports.graph;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import oracle.pg.imports.db.ConnectionManager;
import oracle.pg.imports.parser.ReaderResult;
import oracle.pg.rdbms.pgql.PgqlConnection;
import oracle.pg.rdbms.pgql.PgqlStatement;
import oracle.pgql.lang.PgqlException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PG Writer, extend this class to define custom Writer
 */
public abstract class PropertyGraphWriter {

	private static final Logger LOG = LoggerFactory.getLogger(PropertyGraphWriter.class);
    protected final String graphType;

    private ConnectionManager connectionManager;
    private ReaderResult readerResult;
    private String graphName;
    private int parallelism;
    private int dynamicSampling;
    private String matchOptions;
    private String options;

    public PropertyGraphWriter(String graphType) {
        this.graphType = graphType;
        this.connectionManager = null;
        this.readerResult = null;
        this.graphName = null;
    }

    /**
     * Builds, runs and returns the statement. For graph g with vertex label person, edge label
     * knows and type pg_view, it yields "CREATE PROPERTY GRAPH g VERTEX TABLES ( person ... ) EDGE
     * TABLES ( knows ... ) OPTIONS ( pg_view )". Both resources are closed by try-with-resources,
     * the statement before the connection.
     */
    public String write() throws PgqlException, SQLException {
    	LOG.info("Creating CPG statement...");
		StringBuilder cpgStatement = new StringBuilder()
				.append("CREATE PROPERTY GRAPH ").append(graphName).append(" ")
				.append(this.buildVertexTablesBlockInCpgStatement()).append(" ")
				.append(this.buildEdgeTablesBlockInCpgStatement())
				.append(" ").append("OPTIONS ( ").append(graphType)
				.append(" )");
		LOG.info("Executing CPG statement...");
		LOG.debug("CPG statement: {}", cpgStatement);
		try (Connection connection = connectionManager.getConnection()) {
			try (PgqlStatement ps = PgqlConnection.getConnection(connection).createStatement()) {
				// Auto-commit is turned off so that the graph creation is committed only by the
				// explicit commit below; if execute throws, commit is skipped and the exception
				// propagates.
				connection.setAutoCommit(false);
				ps.execute(cpgStatement.toString(), parallelism, dynamicSampling, matchOptions, options);
				connection.commit();
			}
		}
		LOG.info("Returning CPG statement...");
		return cpgStatement.toString();
    }

    /**
     * This function build the PG schema and is used by both PG format writers
     */
	private StringBuilder buildVertexTablesBlockInCpgStatement() {
		// The separator is empty for the first label and a comma afterwards, so entries are
		// comma-joined with no leading comma. With no vertex labels the block is "VERTEX TABLES (
		// )".
		String comma = "";
		StringBuilder vertexBlock = new StringBuilder("VERTEX TABLES (");
		for (String label : readerResult.getVertices().keySet()) {
			// The label doubles as table name and label, and every vertex table is keyed on its id
			// column.
			vertexBlock.append(comma).append(" ").append(label).append(" KEY (id) ").append("LABEL ").append(label)
					.append(" PROPERTIES ARE ALL COLUMNS");
			comma = ",";
		}
		return vertexBlock.append(" )");
	}

	/**
     * This function build the PG schema and is used by both PG format writers
     */
    private StringBuilder buildEdgeTablesBlockInCpgStatement() {
		// Vertex ids mapped to their labels, used to resolve the edge endpoints:
		Map<Object, String> verticesIdsToLabels = readerResult.getVerticesLabels();
		String comma = "";
		StringBuilder edgeBlock = new StringBuilder("EDGE TABLES (");
		// Each edge label becomes one edge table whose id, sid and did columns are wired to the
		// vertex tables found for its endpoints.
		for (String label : readerResult.getEdges().keySet()) {
			// Get source and destination vertices:
			Object sid = readerResult.getEdges().get(label).getData().get(0).get("sid");
			Object did = readerResult.getEdges().get(label).getData().get(0).get("did");
			// Edge source and destination vertex labels:
			String sourceVertexLabel = verticesIdsToLabels.get(sid);
			String destinationVertexLabel = verticesIdsToLabels.get(did);

			edgeBlock.append(comma).append(" ").append(label).append(" ").append("KEY (id) ")
					.append("SOURCE KEY (sid) REFERENCES ").append(sourceVertexLabel).append(" (id) ")
					.append("DESTINATION KEY (did) REFERENCES ").append(destinationVertexLabel).append(" (id) ")
					.append("LABEL ").append(label).append(" PROPERTIES ARE ALL COLUMNS");

			comma = ",";
		} 
		return edgeBlock.append(" )");
    }

    public PropertyGraphWriter setConnectionManager(ConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
        return this;
    }

    public PropertyGraphWriter setReaderResult(ReaderResult readerResult) {
        this.readerResult = readerResult;
        return this;
    }

    public PropertyGraphWriter setGraphName(String graphName) {
        this.graphName = graphName;
        return this;
    }

    public PropertyGraphWriter setParallelism(int parallelism) {
        this.parallelism = parallelism;
        return this;
    }

    public PropertyGraphWriter setDynamicSampling(int dynamicSampling) {
        this.dynamicSampling = dynamicSampling;
        return this;
    }

    public PropertyGraphWriter setMatchOptions(String matchOptions) {
        this.matchOptions = matchOptions;
        return this;
    }

    public PropertyGraphWriter setOptions(String options) {
        this.options = options;
        return this;
    }

    public ConnectionManager getConnectionManager() {
        return connectionManager;
    }

    public ReaderResult getReaderResult() {
        return readerResult;
    }

    public String getGraphName() {
        return graphName;
    }

    public int getParallelism() {
        return parallelism;
    }

    public int getDynamicSampling() {
        return dynamicSampling;
    }

    public String getMatchOptions() {
        return matchOptions;
    }

    public String getOptions() {
        return options;
    }
}
