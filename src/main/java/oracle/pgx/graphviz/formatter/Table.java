package oracle.pgx.graphviz.formatter;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Representation of a table.
 *
 */
public interface Table {

    /**
     * Gets the header of a table.
     *
     * @return the header
     */
    @Nonnull
    List<String> getHeader();

    /**
     * Gets the rows of a table.
     *
     * @return the rows
     */
    @Nonnull
    Iterable<List<Object>> getRows();
}
