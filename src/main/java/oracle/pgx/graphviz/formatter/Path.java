package oracle.pgx.graphviz.formatter;

import javax.annotation.Nonnull;

/**
 * Representation of a path.
 *
 */
public interface Path {

    /**
     * Path endpoints are plain objects; the interface does not say what type they are.
     */
    @Nonnull
    Object getDest();

    @Nonnull
    Object getSrc();
}
