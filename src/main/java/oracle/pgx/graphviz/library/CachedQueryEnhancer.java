package oracle.pgx.graphviz.library;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import oracle.pgql.lang.PgqlException;
import oracle.pgql.lang.ir.GraphQuery;
import oracle.pgx.graphviz.driver.Driver;
import oracle.pgx.graphviz.formatter.Formatter;
import oracle.pgx.graphviz.formatter.Pair;
import oracle.pgx.graphviz.library.enhancer.Enhancer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps query result sets in a Guava cache keyed by result set ID, so a follow-up "paginate"
 * request can reuse an open result set instead of running the query again.
 */
public class CachedQueryEnhancer<T> extends QueryEnhancer<T> {
  private static final Logger LOG = LoggerFactory.getLogger(CachedQueryEnhancer.class);
  private static final String RESULT_SET_ID = "resultSetId";
  private final Cache<String, TableOnlyResultSet> cache;

  /**
   * Property key for the maximum number of result sets to cache
   */
  public static final String NUM_CACHED_RESULTSETS = "num_cached_resultsets";
  /**
   * Property key for the result set expiration time in seconds
   */
  public static final String RESULTSET_EXPIRATION_TIME_SECS = "resultset_expiration_time_secs";
  /**
   * Minimum result set size that is required for a result set to be cached
   */
  public static final String RESULT_SET_SIZE_CACHE_THRESHHOLD = "resultset_expiration_time_mins";


  public static final int RESULT_SET_SIZE_CACHE_THRESHHOLD_DEFAULT = 100;

  /**
   * Default expiration time in seconds
   */
  public static final int RESULTSET_EXPIRATION_TIME_SECS_DEFAULT = 300;

  /**
   * Default number of result sets to be cached at any point in time
   */
  public static final int NUM_CACHED_RESULTSETS_DEFAULT = 1;

  private static int getIntPropertyOrDefault(Map<String, Object> properties, String key, int defaultValue) {
    try {
      // A missing key becomes "" and fails to parse, which gives the default; the parse goes
      // through double so that "2.0" is read as 2, with the fraction cut off.
      return (int) Double.parseDouble(properties.getOrDefault(key, "").toString());
    } catch (final NumberFormatException n) { // missing or not a number
      return defaultValue;
    }
  }

  public CachedQueryEnhancer(@Nonnull Driver driver, @Nonnull Formatter<T> formatter, Map<String, Object> properties) throws PgqlException {
    super(driver, formatter);

    int numResultSets = getIntPropertyOrDefault(properties, NUM_CACHED_RESULTSETS, NUM_CACHED_RESULTSETS_DEFAULT);
    int expirationTime = getIntPropertyOrDefault(properties, RESULTSET_EXPIRATION_TIME_SECS, RESULTSET_EXPIRATION_TIME_SECS_DEFAULT);

    LOG.info("Using CachedQueryEnhancer with {} cached results set(s) and expiration time of {} seconds",
        numResultSets, expirationTime);

    // Every removal closes the result set: evictions (size or expiry), a replacement under the
    // same ID and the invalidateAll() of cleanUp.
    RemovalListener<String, TableOnlyResultSet> listener = new RemovalListener<String, TableOnlyResultSet>() {
      @Override
      public void onRemoval(RemovalNotification<String, TableOnlyResultSet> removal) {
        // Close the underlying result set of a removed element
        String cause = removal.getCause().name();
        LOG.info("Closing result set {}. (Reason: {})", removal.getKey(), cause);

        try {
          removal.getValue().resultSet.close();
        } catch (PgqlException e) {
          e.printStackTrace();
        }
      }
    };

    // With the default size of 1, storing a new result set evicts the one cached before it and
    // closes it, so only the latest large result can be paginated.
    cache = CacheBuilder.newBuilder()
        .expireAfterAccess(expirationTime, TimeUnit.SECONDS)
        .maximumSize(numResultSets)
        .removalListener(listener)
        .recordStats()
        .build();

  }

  @Override
  protected T query(@Nonnull GraphQuery graphQuery, Map<String, Object> properties) throws PgqlException, IOException, SQLException {

    TableOnlyResultSet trs = null;
    String queryString = graphQuery.toString();

    // The cache is read only when both "action" is "paginate" and a result set ID is given; every
    // other request runs the query again.
    if (properties.containsKey("action")) {
      if (properties.containsKey(RESULT_SET_ID) && properties.get("action").equals("paginate")) {
        trs = cache.getIfPresent(properties.get(RESULT_SET_ID));
      }
    }

    if (trs == null) {
      trs = queryResultSet(queryString, properties);

      // Do not put result set into cache if below the minimum result set size for caching
      if (trs.getNumResults() > getIntPropertyOrDefault(properties, RESULT_SET_SIZE_CACHE_THRESHHOLD,
          RESULT_SET_SIZE_CACHE_THRESHHOLD_DEFAULT)) {
        // A result set built from a ResultSetCache has the ID "", so every such entry shares that
        // one key, and replaces (and closes) the one stored before it.
        cache.put(trs.getResultSetId(), trs);
      }

      // Guava runs expiry lazily; cleanUp makes pending evictions run now, which closes their
      // result sets through the listener.
      cache.cleanUp();

      LOG.info("Result set ID {} for query '{}' was not cached.", properties.get(RESULT_SET_ID), queryString);
    } else {
      LOG.info("Result set ID {} for query '{}' loaded from cache.", properties.get(RESULT_SET_ID), queryString);
    }

    if (LOG.isDebugEnabled()) {
      LOG.debug("Cumulative statistics for cached result sets {}", cache.stats());
    }

    return super.getFormatter().format(trs, properties);
  }

  /**
   * Query result set only for driver-specific query execution and visualization check.
   *
   * @param queryString
   *     raw query string
   * @param properties
   *     query properties including query parameters
   * @return a result set for a given query
   */
  private TableOnlyResultSet queryResultSet(@Nonnull String queryString, Map<String, Object> properties)
      throws PgqlException, SQLException {
    // Parsing again with no schema or graph name means the query text itself must name its graph,
    // or parseQuery throws.
    GraphQuery graphQuery = QueryEnhancerUtils.parseQuery(queryString, null, null);

    Enhancer enhancer = createEnhancer(graphQuery, properties);
    // Drivers and formatters read the enhancer from the properties, so it has to be stored before
    // driver.query runs.
    properties.put("enhancer", enhancer);

    String graphName = graphQuery.getGraphName() == null ? null : graphQuery.getGraphName().getName();
    String schema = graphQuery.getGraphName() == null ? null : graphQuery.getGraphName().getSchemaName();

    Pair<Boolean, String> canViz = enhancer.checkIfVisualizable();
    // A visualizable query is sent as the original text; otherwise it is sent as the text
    // regenerated from the parsed query, which carries the filled-in graph names.
    if (canViz.getFirst()) {
      return (TableOnlyResultSet) driver.query(queryString, graphName, schema, properties);
    } else {
      String parsedQueryString = graphQuery.toString();
      return (TableOnlyResultSet) driver.query(parsedQueryString, graphName, schema, properties);
    }
  }

  @Override
  public void cleanUp()
  {
    super.cleanUp();
    // The listener closes the result sets that invalidateAll removes.
    cache.invalidateAll();
  }
}
