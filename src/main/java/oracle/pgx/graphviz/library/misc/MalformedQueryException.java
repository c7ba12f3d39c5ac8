package oracle.pgx.graphviz.library.misc;

import javax.annotation.Nonnull;

import oracle.pgql.lang.PgqlResult;

/**
 * Exception thrown when PgqlResult is not ok.
 */
public class MalformedQueryException extends IllegalArgumentException {

    /**
     * Creates a new MalformedQueryException.
     */
    public MalformedQueryException(@Nonnull PgqlResult result) {
        this(result, null);
    }

    /**
     * Creates a new MalformedQueryException with a cause.
     */
    public MalformedQueryException(@Nonnull PgqlResult result, Throwable cause) {
        // The message is taken from the result's error messages, so a null result fails here
        // rather than producing an exception.
        super(result.getErrorMessages(), cause);
    }

}
