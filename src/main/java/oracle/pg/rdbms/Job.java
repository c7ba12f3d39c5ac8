package oracle.pg.rdbms;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import lombok.AllArgsConstructor;
import lombok.Getter;

import oracle.pg.rdbms.exception.JobFailedException;
import oracle.pg.rdbms.exception.JobTimeoutException;
import oracle.pg.rdbms.internal.adb.GraphStudioClient;

/**
 * A job running on the ADB Graph server, such as starting the environment.
 * <p>
 * The job completes with itself once the server reports it {@link Status#SUCCEEDED}, and
 * exceptionally with a {@link JobFailedException} or {@link JobTimeoutException}.
 */
@Getter
public class Job extends CompletableFuture<Job> {
  public enum Type {
    ATTACH,
    DETACH,
    REATTACH
  }

  public enum Status {
    PENDING,
    RUNNING,
    SUCCEEDED,
    FAILED
  }

  @Getter
  @AllArgsConstructor
  public static class LogEntry {
    private final Date timestamp;
    private final String log;
  }

  private final GraphStudioClient client;
  private final long id;
  private final String name;
  private final String description;
  private final Type type;
  private final String createdBy;
  /**
   * These fields are volatile because the polling thread writes them while callers read them.
   */
  private volatile Status status;
  private volatile String error;
  private volatile List<LogEntry> log;

  public Job(GraphStudioClient client, long id, String name, String description, Type type, Status status,
      String createdBy, String error, List<LogEntry> log) {
    this.client = client;
    this.id = id;
    this.name = name;
    this.description = description;
    this.type = type;
    this.status = status;
    this.createdBy = createdBy;
    this.error = error;
    // A null log throws NullPointerException. The view reflects later changes to the given list.
    this.log = Collections.unmodifiableList(log);
  }

  /**
   * Follows this job on the client's executor, asking the server for its state at the configured
   * interval until it ends or the configured timeout has passed.
   *
   * @return this job, which completes when the job has ended
   */
  public Job poll() {
    AdbGraphClientConfiguration config = client.getConfig();
    // The deadline counts from the call to poll, not from when the executor starts the task.
    long deadline = System.currentTimeMillis() + config.getJobTimeoutMillis();
    client.getExecutorService().submit(() -> {
      try {
        // The state is fetched before the deadline is checked. There is always at least one
        // request, and a job that ends at the last poll still completes normally.
        while (!update(client.getJob(id))) {
          if (System.currentTimeMillis() >= deadline) {
            completeExceptionally(new JobTimeoutException("job " + id + " (" + name + ") did not end within "
                + config.getJobTimeoutMillis() + " ms, last status " + status));
            return;
          }
          // A 200 ms interval with the default 30-minute timeout allows up to 9000 polls.
          Thread.sleep(config.getJobPollIntervalMillis());
        }
      } catch (InterruptedException e) {
        // The interrupt flag is restored for the executor's thread.
        Thread.currentThread().interrupt();
        completeExceptionally(e);
      } catch (RuntimeException e) {
        // A failure of getJob completes the job instead of being lost inside the executor task.
        completeExceptionally(e);
      }
    });
    return this;
  }

  /**
   * Takes over the state the server reported, and completes this job if it has ended.
   */
  private boolean update(Job current) {
    // The state is copied from the freshly fetched job. That job object itself is never polled or
    // completed.
    status = current.status;
    error = current.error;
    log = current.log;
    switch (status) {
      case SUCCEEDED:
        // The job completes with itself, so get() returns this job.
        complete(this);
        return true;
      case FAILED:
        completeExceptionally(new JobFailedException("job " + id + " (" + name + ") failed: " + error));
        return true;
      default:
        return false;
    }
  }
}
