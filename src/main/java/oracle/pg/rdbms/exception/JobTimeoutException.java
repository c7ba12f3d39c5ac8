package oracle.pg.rdbms.exception;

/**
 * An exception thrown when the timeout for a server job has been exceeded.
 */
public class JobTimeoutException extends GraphClientException
{
  /**
   * Creates a new job timeout exception.
   * @param msg the exception message
   */
  public JobTimeoutException(final String msg)
  {
    // Jobs carry no request ID, so the message is used unchanged.
    super(msg, null);
  }
}
