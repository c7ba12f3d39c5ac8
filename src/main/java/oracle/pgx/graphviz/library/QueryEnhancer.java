package oracle.pgx.graphviz.library;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nonnull;

import oracle.pgql.lang.PgqlException;
import oracle.pgql.lang.PgqlResult;
import oracle.pgql.lang.ir.GraphQuery;
import oracle.pgql.lang.ir.PgqlStatement;
import oracle.pgql.lang.ir.StatementType;
import oracle.pgx.graphviz.driver.Driver;
import oracle.pgx.graphviz.formatter.EnhancedResultSet;
import oracle.pgx.graphviz.formatter.Formatter;
import oracle.pgx.graphviz.library.enhancer.Enhancer;
import oracle.pgx.graphviz.library.misc.MalformedQueryException;

/**
 * Converts a PGQL query into a {@link EnhancedResultSet} and formats it with a given format.
 *
 */
public class QueryEnhancer<T> {

    /**
     * Property keys and values shared with drivers and formatters.
     */
    public static final String QUERY_ENHANCER = "query-enhancer";
    public static final String QUERY_ENHANCEMENT = "enhancement";
    public static final String SIZE = "size";
    public static final String START = "start";
    @Nonnull
    protected Driver driver;
    @Nonnull
    private final Formatter<T> formatter;

    public QueryEnhancer(@Nonnull Driver driver, @Nonnull Formatter<T> formatter) throws PgqlException {
        this.driver = driver;
        this.formatter = formatter;
    }

    public void setDriver(@Nonnull Driver driver) {
        this.driver = driver;
    }

    @Nonnull
    public Driver getDriver() {
        return driver;
    }

    @Nonnull
    public Formatter<T> getFormatter() {
        return formatter;
    }

    /**
     * Executes a SELECT PGQL query via the enhancer pipeline.
     *
     * @param graphQuery the graphQuery instance of the SELECT PGQL query
     * @param properties parameters that are relevant to execute the query
     * @return the formatted execution result
     * @throws PgqlException in case of any PGQL exception that occurs
     * @throws IOException   in case of any IO exception that occurs
     * @throws SQLException  an error during query execution from the JDBC driver
     */
    protected T query(@Nonnull GraphQuery graphQuery, Map<String, Object> properties)
            throws PgqlException, IOException, SQLException {

        // The enhancer can rewrite the query. The driver receives the enhancer's query, not
        // graphQuery.
        Enhancer enhancer = createEnhancer(graphQuery, properties);

        // Drivers and formatters read the enhancer from the properties map, so the map must be
        // mutable.
        properties.put("enhancer", enhancer);

        // Assumes the graph name was set on the query; parseQuery ensures this for SELECT queries.
        EnhancedResultSet enhancedResultSet = driver.query(enhancer.getQuery().toString(),
                enhancer.getQuery().getGraphName().getName(),
                enhancer.getQuery().getGraphName().getSchemaName(), properties);

        return formatter.format(enhancedResultSet, properties);
    }

    /**
     * Executes a CREATE_PROPERTY_GRAPH, DROP_PROPERTY_GRAPH, SELECT or MODIFY PGQL statement via the enhancer pipeline.
     *
     * @param properties parameters that are relevant to execute the query
     * @return the formatted execution result
     * @throws PgqlException   in case of any PGQL exception that occurs
     * @throws SQLException in case of any unresolved JDBC communication error
     * @throws IOException   in case of any IO exception that occurs
     */
    public Optional<T> execute(@Nonnull String queryString, String schema, String graphName, Map<String, Object> properties) throws IOException, SQLException, PgqlException {

        // CREATE and DROP are detected on the raw parse because parseQuery would require a graph
        // name for them.
        PgqlResult parseResult = PgqlParser.getParser().parse(queryString);

        if (!parseResult.isQueryValid()) {
            throw new MalformedQueryException(parseResult);
        }

        if (parseResult.getPgqlStatement().getStatementType() == StatementType.CREATE_PROPERTY_GRAPH) {
            return Optional.of(create(parseResult.getPgqlStatement(), properties));
        }

        if (parseResult.getPgqlStatement().getStatementType() == StatementType.DROP_PROPERTY_GRAPH) {
            return Optional.of(drop(parseResult.getPgqlStatement(), properties));
        }

        // Graph and schema names already written in the query take precedence over the schema and
        // graphName arguments.
        GraphQuery graphQuery = QueryEnhancerUtils.parseQuery(queryString, schema, graphName);

        Optional<T> result;
        switch (graphQuery.getQueryType()) {
            case SELECT:
                result = Optional.of(query(graphQuery, properties));
                break;
            case MODIFY:
                result = Optional.of(modify(graphQuery, properties));
                break;
            default:
                // Query types other than SELECT and MODIFY are rejected here, so the method never
                // returns an empty Optional.
                throw new IllegalArgumentException("Unknown query type: " + graphQuery.getQueryType().toString());
        }

        return result;
    }

    /**
     * Executes a CREATE_PROPERTY_GRAPH statement via the enhancer pipeline.
     * No inlining of statement will be performed at this point
     *
     * @param pgqlStatement the parsed Pgql statement, without any inlining
     * @param properties    parameters that are relevant to execute the query
     * @return the formatted execution result
     * @throws PgqlException              in case of any PGQL exception that occurs
     * @throws SQLException               in case of any unresolved JDBC communication error
     * @throws IOException                in case of any IO exception that occurs
     */
    public T create(@Nonnull PgqlStatement pgqlStatement, Map<String, Object> properties)
            throws PgqlException, SQLException, IOException {

        final String ddlString = pgqlStatement.toString();

        // DDL is run as the statement text with no graph-name inlining; the driver's message is
        // wrapped so the formatter can render it as text.
        return formatter.format(new StringResultSet(driver.create(ddlString, properties)), properties);
    }

    /**
     * Executes a DROP_PROPERTY_GRAPH statement via the enhancer pipeline.
     * No inlining of statement will be performed at this point
     *
     * @param pgqlStatement the parsed Pgql statement, without any inlining
     * @param properties    parameters that are relevant to execute the query
     * @return the formatted execution result
     * @throws PgqlException                        in case of any PGQL exception that occurs
     * @throws SQLException                         in case of any unresolved JDBC communication error
     * @throws IOException                          in case of any IO exception that occurs
     */
    public T drop(@Nonnull PgqlStatement pgqlStatement, Map<String, Object> properties)
            throws PgqlException, SQLException, IOException {
        final String ddlString = pgqlStatement.toString();

        return formatter.format(new StringResultSet(driver.drop(ddlString, properties)), properties);
    }

    /**
     * Executes an INSERT or DELETE query via the enhancer pipeline.
     *
     * @param query      the parsed Pgql statement, without any inlining
     * @param properties parameters that are relevant to execute the query
     * @return an acknowledgement message about the execution
     * @throws PgqlException in case of any PGQL exception that occurs
     * @throws SQLException  in case of any unresolved JDBC communication error
     * @throws IOException   in case of any IO exception that occurs
     */
    public T modify(@Nonnull GraphQuery query, Map<String, Object> properties)
            throws PgqlException, SQLException, IOException {
        // The graph name comes from the query; null is passed because the overload ignores its
        // graphName argument.
        return formatter.format(new StringResultSet(modify(query, null, properties)), properties);
    }

    /**
     * Executes an INSERT or DELETE query via the enhancer pipeline.
     *
     * @param query      the parsed Pgql statement, without any inlining
     * @param graphName  unused; the graph name of the query is used instead
     * @param properties parameters that are relevant to execute the query
     * @return an acknowledgement message about the execution
     * @throws PgqlException in case of any PGQL exception that occurs
     * @throws SQLException  in case of any unresolved JDBC communication error
     */
    public String modify(@Nonnull GraphQuery query, String graphName, Map<String, Object> properties)
            throws PgqlException, SQLException {

        final String queryString = query.toString();

        // Assumes the query has a graph name; parseQuery fills one in or throws.
        graphName = query.getGraphName().getName();

        return driver.modify(queryString, graphName, properties);
    }

    /**
     * Creates an enhancer for a PGQL query (String representation).
     *
     * @param query      the string representation of the query, valid according to the PGQL Grammar. Syntax errors could result in an exception in this stage or downstream.
     * @param graphName  the graph Name of the graph onto which the query will be executed
     * @param properties parameters that are relevant to execute the query
     * @return an enhancer instance that provides a visualizability check.
     * @throws PgqlException in case of any PGQL exception that occurs
     * @throws SQLException  in case of any unresolved JDBC communication error
     */
    public Enhancer createEnhancer(@Nonnull String query, String schema, String graphName, Map<String, Object> properties)
            throws PgqlException, SQLException {

        GraphQuery graphQuery = QueryEnhancerUtils.parseQuery(query, schema, graphName);

        return createEnhancer(graphQuery, properties);
    }

    /**
     * Creates an enhancer for a parsed PGQL query.
     *
     * @param query      the parsed Pgql statement, without any inlining
     * @param properties parameters that are relevant to execute the query
     * @return an enhancer instance that provides a visualizability check.
     * @throws SQLException  an error during query execution from the JDBC driver
     * @throws PgqlException in case of any PGQL exception that occurs
     */
    public Enhancer createEnhancer(@Nonnull GraphQuery query, Map<String, Object> properties)
            throws SQLException, PgqlException {
        // Both values are read from the query's own graph name, so it must already be set, for
        // example by parseQuery.
        String schema = query.getGraphName().getSchemaName();
        String graphName = query.getGraphName().getName().toString();

        // Each call fetches the graph from the driver.
        return new Enhancer(query, this.driver.getGraph(schema, graphName, properties),
                this.driver.isDirectedSupported(), this.driver.supportsOneRowPerStep());
    }

    public void cleanUp()
    {
        // Does nothing in the base class
    }
}
