package oracle.pgx.graphviz.formatter;

import java.io.IOException;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * A formatter for graph visualization.
 *
 * @param <T> type of the representation, could be a specific class or generic one (e.g. string)
 */
public interface Formatter<T> {
    /**
     * Formats a result set.
     *
     * @param result     the result set to format
     * @param properties custom properties to be passed to the formatter
     * @return a representation of the result set
     */
    T format(@Nonnull EnhancedResultSet result, @Nonnull Map<String, Object> properties) throws IOException;

}
