/*
 * Unchecked exception that wraps a cause, with or without a message, so callers need not declare
 * it.
 */
package oracle.pgx.common;

public class ParallelExecutionException extends RuntimeException {
    public ParallelExecutionException(String message, Throwable cause) {
        super(message, cause);
    }

    public ParallelExecutionException(Throwable throwable) {
        super(throwable);
    }
}
