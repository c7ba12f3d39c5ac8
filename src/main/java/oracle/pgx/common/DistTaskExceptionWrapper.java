/*
 * Wraps a failure with its task id, appending " task_id: " and the id to the cause's message.
 */
package oracle.pgx.common;

public class DistTaskExceptionWrapper extends Exception {

  private final long taskId;

  public DistTaskExceptionWrapper(long taskId, Throwable cause) {
    super(cause.getMessage() + " task_id: " + taskId, cause);
    this.taskId = taskId;
  }

  public long getTaskId() {
    return this.taskId;
  }
}
