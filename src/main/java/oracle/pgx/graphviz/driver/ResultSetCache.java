/*
 * The constructor copies the column labels and every row into memory and closes the source set.
 * After that, a single int position drives all reads: next, beforeFirst and absolute move it, and
 * getObject and the typed getters read the row it points at, so a caller must move onto a row
 * before reading.
 */
package oracle.pgx.graphviz.driver;

import java.sql.Connection;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import oracle.pg.rdbms.pgql.PgqlResultSet;
import oracle.pgql.lang.PgqlException;
import oracle.pgql.lang.ResultSet;

/**
 * A copy of all rows of a PGQL result set, read while its connection is open, so that the result
 * can be shown and paged after the connection has closed. Columns are found by name.
 */
public class ResultSetCache implements ResultSet {
  private final List<String> columns = new ArrayList<>();
  private final List<Object[]> rows = new ArrayList<>();
  /** 0 before the first row, rows.size() + 1 after the last. */
  private int position;

  public ResultSetCache(PgqlResultSet resultSet, Connection connection) throws PgqlException {
    ResultSetMetaData meta = resultSet.getMetaData();
    try {
      for (int i = 1; i <= meta.getColumnCount(); i++) {
        columns.add(meta.getColumnLabel(i));
      }
    } catch (java.sql.SQLException e) {
      throw new PgqlException(e.getMessage(), e);
    }
    // Closing the source here means the caller's result set is spent afterwards; beforeFirst
    // rewinds it in case its cursor had already moved.
    try (PgqlResultSet rs = resultSet) {
      rs.beforeFirst();
      while (rs.next()) {
        Object[] row = new Object[columns.size()];
        for (int i = 0; i < row.length; i++) {
          row[i] = rs.getObject(i + 1);
        }
        rows.add(row);
      }
    }
  }

  public int getNumResults() {
    return rows.size();
  }

  @Override
  public boolean next() {
    // The cap stops repeated calls past the end from drifting further: with 2 rows, positions go
    // 1, 2, 3, 3 and next returns true, true, false, false.
    position = Math.min(position + 1, rows.size() + 1);
    return position <= rows.size();
  }

  @Override
  public void beforeFirst() {
    position = 0;
  }

  @Override
  public boolean absolute(int row) {
    // Out-of-range rows are clamped, not rejected: with 2 rows, absolute(5) lands after the last
    // row and absolute(-1) before the first, and both return false.
    position = Math.max(0, Math.min(row, rows.size() + 1));
    return position >= 1 && position <= rows.size();
  }

  @Override
  public Object getObject(int columnIdx) throws PgqlException {
    if (position < 1 || position > rows.size()) {
      throw new PgqlException("no current row");
    }
    if (columnIdx < 1 || columnIdx > columns.size()) {
      throw new PgqlException("no column " + columnIdx);
    }
    return rows.get(position - 1)[columnIdx - 1];
  }

  @Override
  public Object getObject(String columnName) throws PgqlException {
    // indexOf picks the first match, so with duplicate labels the first column of that name wins.
    int index = columns.indexOf(columnName);
    if (index < 0) {
      throw new PgqlException("no column " + columnName + " in " + columns);
    }
    return getObject(index + 1);
  }

  @Override
  public Boolean getBoolean(String columnName) throws PgqlException {
    Object value = getObject(columnName);
    // Other values go through Boolean.valueOf on their text, so anything but "true" in any case
    // reads as false.
    return value == null ? null : value instanceof Boolean ? (Boolean) value : Boolean.valueOf(value.toString());
  }

  @Override
  public String getString(String columnName) throws PgqlException {
    Object value = getObject(columnName);
    return value == null ? null : value.toString();
  }

  /** The labels of a labels(...) column, which holds them separated by commas. */
  @Override
  public Collection<String> getVertexLabels(String columnName) throws PgqlException {
    String labels = getString(columnName);
    // "A,B" gives [A, B]; the pieces are not trimmed, so "A, B" yields " B".
    return labels == null ? Collections.emptySet() : Arrays.asList(labels.split(","));
  }

  @Override
  public void close() {
    // After close every getObject throws "no current row", since no position fits inside an empty
    // row list.
    rows.clear();
  }
}
