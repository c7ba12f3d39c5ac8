package oracle.pgx.common;

/**
 * Exception that indicates that a procedure is invalid.
 *
 */
public class InvalidProcException extends RuntimeException {

  /**
   * Creates a new {@code InvalidProcException}.
   *
   * @param msg
   *          the error message
   */
  public InvalidProcException(String msg) {
    // Unchecked, so callers need not declare it.
    super(msg);
  }
}
