package oracle.graphviz.pgql;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.Future;

import oracle.pgql.lang.PgqlException;
import oracle.pgql.lang.ResultSet;
import oracle.pgx.graphviz.driver.Driver;
import oracle.pgx.graphviz.formatter.EnhancedResultSet;
import oracle.pgx.graphviz.formatter.Result;
import oracle.pgx.graphviz.library.Configuration;
import oracle.pgx.graphviz.library.TableOnlyResultSet;
import oracle.pgx.graphviz.library.VisualResultSet;
import oracle.pgx.graphviz.library.enhancer.Enhancement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the PGQL drivers: turns a driver's result set into the enhanced result set that the
 * formatters read, and runs queries through the query-enhancing library.
 */
public abstract class AbstractPgqlDriver implements Driver {
  protected static final Logger LOG = LoggerFactory.getLogger(AbstractPgqlDriver.class);

  /**
   * @param properties the driver's settings, as the host configures them
   */
  protected AbstractPgqlDriver(Map<String, Object> properties) {
  }

  /** Drivers that can create graphs override this. */
  @Override
  public String create(String query, Map<String, Object> properties) throws PgqlException, SQLException {
    // The message names the concrete driver class, not this base class.
    throw new UnsupportedOperationException(getClass().getSimpleName() + " does not create graphs");
  }

  /** Drivers that can drop graphs override this. */
  @Override
  public String drop(String query, Map<String, Object> properties) throws PgqlException, SQLException {
    throw new UnsupportedOperationException(getClass().getSimpleName() + " does not drop graphs");
  }

  @Override
  public boolean supportsOneRowPerStep() {
    // By default, results are not given one row per step.
    return false;
  }

  /** Whether a result set of this driver can be read more than once. */
  public abstract boolean supportsMultipleIterations();

  /** Frees what the driver holds. */
  public abstract void close();

  /**
   * A {@link VisualResultSet} over the enhancement that the driver stored in the properties
   * ("enhancement") when the query can be visualized, else a {@link TableOnlyResultSet}; either
   * shows the columns that the query asked for ("original_header").
   */
  @SuppressWarnings("unchecked")
  protected EnhancedResultSet getEnhancedResultSet(ResultSet resultSet, String schema, String graphName,
      boolean visualizable, boolean isDirectedSupported, boolean supportsMultipleIterations,
      Map<String, Object> properties) throws PgqlException {
    // This is an unchecked cast: a wrong element type fails only when the header is read. It is
    // null if the key was never stored.
    List<String> header = (List<String>) properties.get("original_header");
    if (visualizable) {
      // This is expected only for a visualizable query. It is null if the driver did not store an
      // enhancement.
      Enhancement enhancement = (Enhancement) properties.get("enhancement");
      return new VisualResultSet(resultSet, enhancement, schema, header, isDirectedSupported,
          supportsMultipleIterations);
    }
    return new TableOnlyResultSet(resultSet, graphName, schema, header, supportsMultipleIterations);
  }

  /**
   * Runs a PGQL statement with this driver, formatted by the formatter that the properties name.
   */
  public Optional<Result> execute(String query, String schema, String graphName, Map<String, Object> properties)
      throws IOException, SQLException, PgqlException {
    // The enhancer is bound to this driver instance, not to the driver class the properties name.
    return Configuration.<Result>getEnhancer(properties, this).execute(query, schema, graphName, properties);
  }

  /**
   * Runs {@link #execute} on another thread; its failure comes out of the future's get.
   */
  public Future<Optional<Result>> executeAsync(String query, String schema, String graphName,
      Map<String, Object> properties) {
    // With no executor given, this runs on the common ForkJoinPool.
    return CompletableFuture.supplyAsync(() -> {
      try {
        return execute(query, schema, graphName, properties);
      } catch (IOException | SQLException | PgqlException e) {
        // Checked exceptions cannot leave the supplier, so they are wrapped. Future.get then
        // throws an ExecutionException whose cause is the original exception.
        throw new CompletionException(e);
      }
    });
  }
}
