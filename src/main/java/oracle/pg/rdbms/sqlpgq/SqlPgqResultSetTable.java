/*
 * Presents a JDBC ResultSet as a formatter Table, with a header supplied by the caller and rows
 * read lazily from the cursor. Each row's columns pass through getObject, and any SQLException or
 * IOException is rethrown as SqlPgqVisualizationException.
 */
package oracle.pg.rdbms.sqlpgq;

import java.io.IOException;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import oracle.pg.rdbms.sqlpgq.exception.SqlPgqVisualizationException;
import oracle.pgx.graphviz.formatter.Table;


/**
 * Table view over a {@link ResultSet}.
 */
class SqlPgqResultSetTable implements Table {

  @Nonnull
  private final ResultSet rs;
  @Nonnull
  private final List<String> header;

  public SqlPgqResultSetTable(@Nonnull ResultSet rs, @Nonnull List<String> header) {
    this.rs = rs;
    this.header = header;
  }

  /**
   * BLOB columns are read fully into a UTF-8 string so the table holds text.
   */
  private Object getObject(int idx) {
    try {
      Object object = rs.getObject(idx);
      if (object instanceof Blob) {
        return SqlPgqMetadataUtils.readBlob((Blob) object);
      } else {
        return object;
      }
    } catch (IOException | SQLException e) {
      throw new SqlPgqVisualizationException(e);
    }
  }

  @Nonnull
  @Override
  public List<String> getHeader() {
    return header;
  }

  @Nonnull
  @Override
  public Iterable<List<Object>> getRows() {
    // Each call builds a fresh iterator, but all of them share rs, so a second pass continues
    // where the last one stopped instead of restarting.
    return () -> new Iterator<List<Object>>() {

      // Caches rs.next(): null means the cursor has not yet moved to the coming row, so repeated
      // hasNext calls advance it only once.
      @Nullable
      Boolean hasNext = null;
      // JDBC columns are read as indices 1 through the header size, so the header needs one entry
      // per result column.
      int numCols = getHeader().size();

      @Override
      public boolean hasNext() {
        if (hasNext == null) {
          try {
            hasNext = rs.next();
          } catch (SQLException e) {
            // A database error is raised, as in getObject, rather than ending the rows early.
            throw new SqlPgqVisualizationException(e);
          }
        }
        return hasNext;
      }

      @Override
      @Nonnull
      public List<Object> next() {
        if (!hasNext()) {
          throw new NoSuchElementException();
        }
        // Resetting the cache makes the following hasNext advance the cursor, while this row is
        // still read from the current position.
        hasNext = null;
        return IntStream.range(1, numCols + 1).mapToObj(idx -> getObject(idx)).collect(Collectors.toList());
      }

    };
  }

}
