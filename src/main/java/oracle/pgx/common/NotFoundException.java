package oracle.pgx.common;

/**
 * Thrown when a requested resource could not be found.
 *
 */
public class NotFoundException extends RuntimeException {

  /**
   * Constructs a new NotFoundException.
   *
   * @param msg
   *          the error message
   */
  public NotFoundException(String msg) {
    // Unchecked, so callers need not declare it.
    super(msg);
  }
}
