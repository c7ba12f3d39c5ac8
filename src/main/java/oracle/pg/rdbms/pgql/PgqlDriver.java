/*
 * Runs PGQL against property graph views through a data source taken from the caller's property
 * map, and answers the visualizer's requests for graph lists and graph metadata. Each public call
 * opens its own connection from that data source, turns auto-commit off and closes the connection
 * before returning, so no state is kept between calls. Read queries go through the enhancer
 * supplied in the properties, which may rewrite the query before it runs. Modify, create and drop
 * share one execute-and-commit helper, while graph listing and graph metadata are handed to the PG
 * view metadata classes.
 */
package oracle.pg.rdbms.pgql;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.sql.DataSource;

import oracle.pg.rdbms.RdbmsDriver;
import oracle.pg.rdbms.pgql.pgview.PgViewInformation;
import oracle.pg.rdbms.pgql.pgview.PgViewMetadataInformation;
import oracle.pgql.lang.PgqlException;
import oracle.pgx.graphviz.driver.GraphInformation;
import oracle.pgx.graphviz.driver.GraphName;
import oracle.pgx.graphviz.driver.ResultSetCache;
import oracle.pgx.graphviz.formatter.EnhancedResultSet;
import oracle.pgx.graphviz.formatter.Pair;
import oracle.pgx.graphviz.library.enhancer.Enhancement;
import oracle.pgx.graphviz.library.enhancer.Enhancer;

/**
 * PG View driver for GraphViz. It configure the defaults and provide graph metadata as well as an
 * entrypoint for running queries. For modifying queries, it returns the modified row count.
 *
 */
public class PgqlDriver extends RdbmsDriver {
  private static final int TIME_OUT = 0;
  private static final int PARALLELISM = 1;
  private static final int DYNAMIC_SAMPLING = 2;
  private static final int MAX_RESULTS = -1;

  public PgqlDriver(Map<String, Object> properties) throws SQLException {
    super(properties);
  }

  /**
   * Each setting is read from the properties as a string and parsed with Integer.parseInt, so a
   * non-numeric value throws NumberFormatException. An absent key falls back to the class default;
   * for example, with no "parallelism" entry the query runs with one thread per task.
   */
  @Nonnull
  @Override
  public EnhancedResultSet query(String pgqlQuery, String graphName, @Nullable String schema, Map<String, Object> properties) throws PgqlException, SQLException {
    DataSource dataSource = (DataSource) properties.get(DATASOURCE_ATTRIBUTE);

    try (Connection conn = dataSource.getConnection()) {
      // A null schema is replaced by the connection's current schema, so getEnhancedResultSet
      // receives a schema name whenever the connection has one.
      if (schema == null) {
        schema = conn.getSchema();
        LOG.debug("Setting schema name from connection {}", schema);
      }

      conn.setAutoCommit(false);

      PgqlConnection pgqlConnection = PgqlConnection.getConnection(conn);
      String threadsPerTaskString = (String) properties.get("parallelism");
      int threadsPerTask = threadsPerTaskString == null ? PARALLELISM : Integer.parseInt(threadsPerTaskString);
      String timeoutString = (String) properties.get(TIME_OUT_ATTRIBUTE);
      int timeout = timeoutString == null ? TIME_OUT : Integer.parseInt(timeoutString);
      String dynamicSamplingString = (String) properties.get(DYNAMIC_SAMPLING_ATTRIBUTE);
      int dynamicSampling = dynamicSamplingString == null ? DYNAMIC_SAMPLING : Integer.parseInt(dynamicSamplingString);

      try (PgqlStatement pgqlStatement = pgqlConnection.createStatement()) {
        // The enhancer must be present under "enhancer". The original header is stored back into
        // the shared properties map before any rewrite, so later formatting can still see the
        // columns of the query as it was written.
        Enhancer enhancer = (Enhancer) properties.get("enhancer");
        Pair<Boolean, String> canViz = enhancer.checkIfVisualizable();
        List<String> header = enhancer.getOriginalHeader();
        properties.put("original_header", header);

        // Only a visualizable query is replaced by the enhanced one. The same flag is passed on to
        // getEnhancedResultSet, so the result set knows which form of the query was run.
        if (canViz.getFirst()) {
          Enhancement enhancement = enhancer.enhance();
          properties.put("enhancement", enhancement);
          pgqlQuery = "/*ALLOW_REFERENCING_ANY_PROPERTY*/ " + enhancement.getQuery().toString();
        }

        // The statement and connection close when these blocks exit, so the result has to be fully
        // used inside getEnhancedResultSet before this method returns.
        PgqlResultSet resultSet = pgqlStatement.executeQuery(pgqlQuery, timeout, threadsPerTask, dynamicSampling, MAX_RESULTS, "PROJ_NULL_PROPS=T");
        ResultSetCache rsCache = new ResultSetCache(resultSet, conn);
        return super.getEnhancedResultSet(rsCache, schema, graphName, canViz.getFirst(), isDirectedSupported(), supportsMultipleIterations(), properties);
      }
    }
  }

  @Override
  public String modify(@Nonnull String pgqlQuery, String graphName, Map<String, Object> properties) throws PgqlException, SQLException {
    // Modify reports the statement's modify count, while create and drop discard that count and
    // return fixed messages.
    long modifyCount = executePgqlQuery(pgqlQuery, properties);

    return String.format("Success: %s row(s) affected", modifyCount);
  }

  @Override
  public String create(@Nonnull String pgqlQuery, Map<String, Object> properties) throws PgqlException, SQLException {
    executePgqlQuery(pgqlQuery, properties);

    return "Graph successfully created";
  }

  @Override
  public String drop(@Nonnull String pgqlQuery, Map<String, Object> properties) throws PgqlException, SQLException {
    executePgqlQuery(pgqlQuery, properties);

    return "Graph successfully dropped";
  }

  /**
   * Shared by modify, create and drop: opens its own connection with auto-commit off, commits, and
   * closes it when done.
   */
  private long executePgqlQuery(String pgqlQuery, Map<String, Object> properties) throws SQLException, PgqlException {
    DataSource dataSource = (DataSource) properties.get(DATASOURCE_ATTRIBUTE);

    try (Connection conn = dataSource.getConnection()) {
      conn.setAutoCommit(false);

      PgqlConnection pgqlConnection = PgqlConnection.getConnection(conn);
      try (PgqlStatement pgqlStatement = pgqlConnection.createStatement()) {
        // The commit comes only after execute returns. If execute throws, the commit is skipped
        // and the connection is closed.
        pgqlStatement.execute(pgqlQuery);
        conn.commit();
        return pgqlStatement.getModifyCount();
      }
    }
  }

  @Override
  public Collection<GraphName> getGraphs(Map<String, Object> properties) throws SQLException, PgqlException {
    DataSource dataSource = (DataSource) properties.get(DATASOURCE_ATTRIBUTE);

    try (Connection conn = dataSource.getConnection()) {
      conn.setAutoCommit(false);

      return PgViewMetadataInformation.getPgViewNames(conn);
    }
  }

  @Nonnull
  @Override
  public GraphInformation getGraph(@Nullable String schemaName, @Nonnull String graphName, Map<String, Object> properties) throws SQLException, PgqlException {
    DataSource dataSource = (DataSource) properties.get(DATASOURCE_ATTRIBUTE);

    // PgViewInformation reads all labels and properties in its constructor, so the returned object
    // can still be used after this connection is closed.
    try (Connection conn = dataSource.getConnection()) {
      conn.setAutoCommit(false);

      return new PgViewInformation(schemaName, graphName, conn);
    }
  }

  /**
   * These capability flags are also the values that query passes to getEnhancedResultSet.
   */
  @Override
  public boolean supportsMultipleIterations() {
    return false;
  }

  @Override
  public boolean isDirectedSupported() {
    return false;
  }

  @Override
  public boolean supportsOneRowPerStep() {
    return false;
  }

  @Override
  public void close() {
    // nothing to do
  }
}
