/*
 * Stand-in for the vendor connection pool's exception (the pool can't be used here).
 */
package oracle.ucp;

public class UniversalConnectionPoolException extends Exception {
  private final int errorCode;

  public UniversalConnectionPoolException(String message, int errorCode) {
    super(message);
    this.errorCode = errorCode;
  }

  public int getErrorCode() {
    return errorCode;
  }
}
