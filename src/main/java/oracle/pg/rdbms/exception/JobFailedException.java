package oracle.pg.rdbms.exception;

/**
 * An exception thrown when a server job fails to complete successfully.
 */
public class JobFailedException extends GraphClientException
{
  /**
   * Creates a new job failed exception.
   * @param msg the exception message
   */
  public JobFailedException(final String msg)
  {
    // Jobs carry no request ID, so the message is used unchanged.
    super(msg, null);
  }
}
