/*
 * Stand-in for the PGQL library's exception (the library itself can't be used here).
 */
package oracle.pgql.lang;

public class PgqlException extends Exception {
  public PgqlException(String message) {
    super(message);
  }

  public PgqlException(String message, Throwable cause) {
    super(message, cause);
  }
}
