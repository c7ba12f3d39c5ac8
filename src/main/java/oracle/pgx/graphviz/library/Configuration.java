/*
 * Builds the driver, formatter and query enhancer or PGQL completer named in a property map,
 * loading classes by name through reflection. The driver class from graphviz.driver.class is
 * created through a constructor that takes the whole map. The first synchronized caller stores
 * that driver in a static field, and later synchronized calls reuse it; the overloads that take a
 * Driver skip that field. Each getEnhancer call creates a fresh formatter through its no-argument
 * constructor and picks a caching or plain enhancer from num_cached_resultsets.
 */
package oracle.pgx.graphviz.library;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import oracle.pgql.lang.PgqlException;
import oracle.pgx.graphviz.driver.Driver;
import oracle.pgx.graphviz.formatter.Formatter;
import oracle.pgx.graphviz.library.autocompletion.PgqlCompleter;

public class Configuration {

  public static final String DRIVER_CLASS = "graphviz.driver.class";
  public static final String FORMATTER_CLASS = "graphviz.formatter.class";

  /**
   * Shared driver, set only by initDriver and only read or filled inside the synchronized methods;
   * nothing here resets it, so the properties of the first successful call decide the driver for
   * the rest of the run.
   */
  private static Driver driver;

  /**
   * Creates a new driver on each call without touching the shared field; a reflection failure is
   * printed and null is returned instead of thrown.
   */
  public static Driver createDriver(Map<String, Object> properties) {
    Driver driver = null;
    try {
      Class<?> driverClass = Class.forName((String) properties.get(DRIVER_CLASS));
      driver = (Driver) driverClass.getConstructor(Map.class).newInstance(properties);
    } catch (InstantiationException | InvocationTargetException | NoSuchMethodException | IllegalAccessException
        | ClassNotFoundException e) {
      e.printStackTrace();
    }
    return driver;
  }

  /**
   * Replaces the shared driver unconditionally; its callers invoke it only while the field is
   * null.
   */
  public static synchronized void initDriver(Map<String, Object> properties) throws ClassNotFoundException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {

    // Create and init driver
    Class<?> driverClass = Class.forName((String) properties.get(DRIVER_CLASS));

    // invoke assumes that the constructor takes just a map as an argument
    driver = (Driver) driverClass.getConstructor(Map.class).newInstance(properties);
  }

  public static synchronized <T> QueryEnhancer<T> getEnhancer(Map<String, Object> properties) {

    try {

      if (driver == null) {
        // The methods that build the shared driver are synchronized, so concurrent first calls
        // build it once.
        initDriver(properties);

      }

      // Create and init formatter
      Class<?> formatterClass = Class.forName((String) properties.get(FORMATTER_CLASS));
      @SuppressWarnings("unchecked")
      Formatter<T> formatter = (Formatter<T>) formatterClass.getConstructor().newInstance();
      // Create enhancer

      String numCachedResultSets = (String) properties.get(CachedQueryEnhancer.NUM_CACHED_RESULTSETS);

      // Only a missing value or the exact string "0" selects the plain enhancer, so "00" or "0.0"
      // still builds a CachedQueryEnhancer.
      if (numCachedResultSets == null || numCachedResultSets.equals("0")) {
        return new QueryEnhancer<T>(driver, formatter);
      }
      return new CachedQueryEnhancer<T>(driver, formatter, properties);
    } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | PgqlException
        | InvocationTargetException | ClassNotFoundException e) {
      // Reflection and PGQL failures, including those from building the driver, surface as
      // IllegalArgumentException with the original exception as cause.
      throw new IllegalArgumentException("Could not instantiate driver or formatter", e);
    }
  }

  /**
   * Same construction as the synchronized overload, but with the caller's driver; it neither reads
   * nor sets the shared driver.
   */
  public static <T> QueryEnhancer<T> getEnhancer(Map<String, Object> properties, Driver driver) {
    try {


      // Create and init formatter
      Class<?> formatterClass = Class.forName((String) properties.get(FORMATTER_CLASS));
      @SuppressWarnings("unchecked")
      Formatter<T> formatter = (Formatter<T>) formatterClass.getConstructor().newInstance();
      // Create enhancer

      String numCachedResultSets = (String) properties.get( CachedQueryEnhancer.NUM_CACHED_RESULTSETS);


      if (numCachedResultSets == null || numCachedResultSets.equals("0")) {
        return new QueryEnhancer<T>(driver, formatter);
      }
      return new CachedQueryEnhancer<T>(driver, formatter, properties);
    } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | PgqlException
        | InvocationTargetException | ClassNotFoundException e) {
      throw new IllegalArgumentException("Could not instantiate driver or formatter", e);
    }
  }

  public static PgqlCompleter getPgqlCompleter(Driver driver) {

    try {

      // Create completer
      return new PgqlCompleter(driver);

    } catch (PgqlException e) {
      throw new IllegalArgumentException("Could not instantiate driver or formatter", e);

    }
  }

  public static synchronized PgqlCompleter getPgqlCompleter(Map<String, Object> properties) {

    try {

      // Create and init driver
      if (driver == null) {
        initDriver(properties);
      }

      // Create completer
      return new PgqlCompleter(driver);

    } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | PgqlException
        | InvocationTargetException | ClassNotFoundException e) {
      throw new IllegalArgumentException("Could not instantiate driver or formatter", e);

    }
  }

  /**
   * Returns the shared driver; once it exists, the properties passed here are ignored.
   */
  public static synchronized Driver getDriver(Map<String, Object> properties) {

    try {

      // Create and init driver
      if (driver == null) {
        initDriver(properties);
      }
      return driver;

    } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException
        | ClassNotFoundException e) {
      throw new IllegalArgumentException("Could not instantiate driver", e);

    }

  }

}
