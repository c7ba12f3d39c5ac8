/*
 * Stand-in for the database PGQL engine's result set (the engine can't be had here): a scrollable
 * cursor over the rows of a SELECT query, whose columns are named after the SELECT items. Values
 * are read by 1-based index or by column name.
 */
package oracle.pg.rdbms.pgql;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import oracle.pgql.lang.PgqlException;
import oracle.pgql.lang.ResultSet;

public class PgqlResultSet implements ResultSet {
  private interface Cursor<T> {
    T call() throws SQLException;
  }

  private final Statement statement;
  private final java.sql.ResultSet rs;
  private final List<String> columns;

  PgqlResultSet(Statement statement, java.sql.ResultSet rs, List<String> columns) {
    this.statement = statement;
    this.rs = rs;
    this.columns = columns;
  }

  private static <T> T call(Cursor<T> cursor) throws PgqlException {
    try {
      return cursor.call();
    } catch (SQLException e) {
      throw new PgqlException(e.getMessage(), e);
    }
  }

  private int index(String column) throws PgqlException {
    int index = columns.indexOf(column);
    if (index < 0) {
      throw new PgqlException("no column " + column + " in " + columns);
    }
    return index + 1;
  }

  private <T> T get(int index, Class<T> type) throws PgqlException {
    return call(() -> rs.getObject(index, type));
  }

  /** The names and SQL types of the columns. */
  public ResultSetMetaData getMetaData() throws PgqlException {
    return call(rs::getMetaData);
  }

  @Override
  public boolean next() throws PgqlException {
    return call(rs::next);
  }

  public boolean previous() throws PgqlException {
    return call(rs::previous);
  }

  public boolean first() throws PgqlException {
    return call(rs::first);
  }

  public boolean last() throws PgqlException {
    return call(rs::last);
  }

  @Override
  public void beforeFirst() throws PgqlException {
    call(() -> {
      rs.beforeFirst();
      return null;
    });
  }

  public void afterLast() throws PgqlException {
    call(() -> {
      rs.afterLast();
      return null;
    });
  }

  @Override
  public boolean absolute(int row) throws PgqlException {
    return call(() -> rs.absolute(row));
  }

  public boolean relative(int rows) throws PgqlException {
    return call(() -> rs.relative(rows));
  }

  @Override
  public Object getObject(int index) throws PgqlException {
    return call(() -> rs.getObject(index));
  }

  @Override
  public Object getObject(String column) throws PgqlException {
    return getObject(index(column));
  }

  public String getString(int index) throws PgqlException {
    return get(index, String.class);
  }

  @Override
  public String getString(String column) throws PgqlException {
    return getString(index(column));
  }

  public Boolean getBoolean(int index) throws PgqlException {
    return get(index, Boolean.class);
  }

  @Override
  public Boolean getBoolean(String column) throws PgqlException {
    return getBoolean(index(column));
  }

  public Integer getInteger(int index) throws PgqlException {
    return get(index, Integer.class);
  }

  public Integer getInteger(String column) throws PgqlException {
    return getInteger(index(column));
  }

  public Long getLong(int index) throws PgqlException {
    return get(index, Long.class);
  }

  public Long getLong(String column) throws PgqlException {
    return getLong(index(column));
  }

  public Float getFloat(int index) throws PgqlException {
    return get(index, Float.class);
  }

  public Float getFloat(String column) throws PgqlException {
    return getFloat(index(column));
  }

  public Double getDouble(int index) throws PgqlException {
    return get(index, Double.class);
  }

  public Double getDouble(String column) throws PgqlException {
    return getDouble(index(column));
  }

  public LocalDate getDate(int index) throws PgqlException {
    return get(index, LocalDate.class);
  }

  public LocalDate getDate(String column) throws PgqlException {
    return getDate(index(column));
  }

  public LocalTime getTime(int index) throws PgqlException {
    return get(index, LocalTime.class);
  }

  public LocalTime getTime(String column) throws PgqlException {
    return getTime(index(column));
  }

  public LocalDateTime getTimestamp(int index) throws PgqlException {
    return get(index, LocalDateTime.class);
  }

  public LocalDateTime getTimestamp(String column) throws PgqlException {
    return getTimestamp(index(column));
  }

  public OffsetTime getTimeWithTimezone(int index) throws PgqlException {
    return get(index, OffsetTime.class);
  }

  public OffsetTime getTimeWithTimezone(String column) throws PgqlException {
    return getTimeWithTimezone(index(column));
  }

  public OffsetDateTime getTimestampWithTimezone(int index) throws PgqlException {
    return get(index, OffsetDateTime.class);
  }

  public OffsetDateTime getTimestampWithTimezone(String column) throws PgqlException {
    return getTimestampWithTimezone(index(column));
  }

  /** The labels of a labels(...) column, which holds them separated by commas. */
  @Override
  public Collection<String> getVertexLabels(String column) throws PgqlException {
    String labels = getString(column);
    return labels == null ? Collections.emptySet() : Arrays.asList(labels.split(","));
  }

  @Override
  public void close() throws PgqlException {
    call(() -> {
      statement.close();
      return null;
    });
  }
}
