/*
 * Presents a PGQL ResultSet as a Table whose header is the list given by the caller and whose rows
 * are read lazily from the result set's cursor. getRows rewinds that cursor once, when it is
 * called, and every iterator from the returned Iterable then advances the same shared cursor.
 * Checked PgqlExceptions are rethrown unchecked.
 */
package oracle.pgx.graphviz.library.table;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import oracle.pgql.lang.PgqlException;
import oracle.pgql.lang.ResultSet;
import oracle.pgx.graphviz.formatter.Table;

/**
 * Utility class that models a PGQL ResultSet as a Table.
 */
public class ResultSetTable implements Table {

    @Nonnull
    private final ResultSet rs;
    @Nonnull
    private final List<String> header;

    /**
     * Creates a new ResultSetTable based on a given ResultSet.
     */
    public ResultSetTable(@Nonnull ResultSet rs, @Nonnull List<String> header) {
        this.rs = rs;
        this.header = header;
    }

    @Nonnull
    @Override
    public List<String> getHeader() {
        return header;
    }

    @Nonnull
    @Override
    public Iterable<List<Object>> getRows() {
        try {
            // The cursor is rewound here rather than in iterator(), so a second iteration of the
            // same Iterable continues where the first stopped.
            rs.beforeFirst();
        } catch (PgqlException e) {
            throw new RuntimeException(e);
        }
        return () -> new Iterator<List<Object>>() {
            @Nullable
            Boolean hasNext = null;
            // The header length decides how many columns each row reads; a header of three names
            // reads columns 1, 2 and 3.
            int numCols = getHeader().size();

            @Override
            public boolean hasNext() {
                // Null means the cursor has not been advanced for the current row yet, so repeated
                // hasNext calls move it only once.
                if (hasNext == null) {
                    try {
                        hasNext = rs.next();
                    } catch (PgqlException e) {
                        // A failure while advancing is rethrown unchecked, as when reading a value.
                        throw new RuntimeException(e);
                    }
                }
                return hasNext;
            }

            @Nonnull
            @Override
            public List<Object> next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                // Clearing the cache makes the next hasNext call advance to the following row.
                hasNext = null;
                // Result set columns are 1-based, so the range runs from 1 through numCols
                // inclusive.
                return IntStream.range(1, numCols + 1).mapToObj(idx -> {
                    try {
                        return rs.getObject(idx);
                    } catch (PgqlException e) {
                        throw new RuntimeException(e);
                    }
                }).collect(Collectors.toList());
            }
        };
    }

}
