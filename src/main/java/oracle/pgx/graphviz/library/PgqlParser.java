/*
 * Holds one lazily created PGQL parser shared by all callers; a JVM shutdown hook closes it, and
 * close resets the field so a later getParser creates a fresh one.
 */
package oracle.pgx.graphviz.library;

import oracle.pgql.lang.Pgql;
import oracle.pgql.lang.PgqlException;

public class PgqlParser {
  private static Pgql pgql = null;

  static {
    Runtime.getRuntime().addShutdownHook(new Thread(() -> close()));
  }

  public static synchronized Pgql getParser() throws PgqlException {
    if (pgql == null) {
      pgql = new Pgql();
    }
    return pgql;
  }

  /**
   * Close {@link Pgql} on shutdown.
   */
  public static synchronized void close() {
    if (pgql != null) {
      pgql.close();  // finalizes the currently open PGQL parser
    }
    pgql = null;
  }
}
