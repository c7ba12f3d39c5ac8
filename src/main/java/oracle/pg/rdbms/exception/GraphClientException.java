/*
 * Unchecked exception for failed client requests that keeps an optional request ID and, when one
 * is present, appends it to the message.
 */
package oracle.pg.rdbms.exception;

public class GraphClientException extends RuntimeException
{
  private final String requestId;

  public GraphClientException(String msg, String requestId, Throwable cause)
  {
    super(requestId == null ? msg : msg + "(Request-ID: " + requestId + ")", cause);
    this.requestId = requestId;
  }

  public GraphClientException(String msg, String requestId)
  {
    this(msg, requestId, null);
  }

  public String getRequestId()
  {
    return this.requestId;
  }
}
