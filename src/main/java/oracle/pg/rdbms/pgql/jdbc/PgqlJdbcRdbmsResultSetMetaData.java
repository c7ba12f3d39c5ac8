/*
 * Copies each column's label, SQL type, type name, class name, precision and scale from a PGQL
 * result set's metadata into parallel lists when constructed. JDBC metadata calls are then
 * answered from those lists. Every per-column method first checks the 1-based index through
 * column(). Attributes that are not kept get fixed answers.
 */
package oracle.pg.rdbms.pgql.jdbc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.pg.rdbms.pgql.PgqlResultSet;
import oracle.pgql.lang.PgqlException;

/**
 * The columns of a PGQL result set as JDBC describes them: their number, names (the names of the
 * SELECT items) and SQL types. Read when the result set is wrapped, so it stays valid after close.
 */
public class PgqlJdbcRdbmsResultSetMetaData implements ResultSetMetaData {
  private final List<String> names = new ArrayList<>();
  private final List<Integer> types = new ArrayList<>();
  private final List<String> typeNames = new ArrayList<>();
  private final List<String> classNames = new ArrayList<>();
  private final List<Integer> precisions = new ArrayList<>();
  private final List<Integer> scales = new ArrayList<>();

  public PgqlJdbcRdbmsResultSetMetaData(PgqlResultSet pgqlResultSet) throws PgqlException {
    ResultSetMetaData meta = pgqlResultSet.getMetaData();
    try {
      // JDBC numbers columns from 1, so the loop runs 1..n and the lists hold column k at index k
      // - 1.
      for (int i = 1; i <= meta.getColumnCount(); i++) {
        names.add(meta.getColumnLabel(i));
        types.add(meta.getColumnType(i));
        typeNames.add(meta.getColumnTypeName(i));
        classNames.add(meta.getColumnClassName(i));
        precisions.add(meta.getPrecision(i));
        scales.add(meta.getScale(i));
      }
    } catch (SQLException e) {
      // Wraps the SQLException so the constructor only throws PgqlException; no object is built
      // when this happens.
      throw new PgqlException(e.getMessage(), e);
    }
  }

  /**
   * Turns a 1-based index into a list position: with 3 columns, index 3 reads get(2), and index 0
   * or 4 throws "column index 4 out of range 1..3".
   */
  private <T> T column(List<T> values, int column) throws SQLException {
    if (column < 1 || column > values.size()) {
      throw new SQLException("column index " + column + " out of range 1.." + values.size());
    }
    return values.get(column - 1);
  }

  @Override
  public int getColumnCount() {
    return names.size();
  }

  @Override
  public String getColumnName(int column) throws SQLException {
    // Name and label give the same value, the label read at construction.
    return column(names, column);
  }

  @Override
  public String getColumnLabel(int column) throws SQLException {
    return column(names, column);
  }

  @Override
  public int getColumnType(int column) throws SQLException {
    return column(types, column);
  }

  @Override
  public String getColumnTypeName(int column) throws SQLException {
    return column(typeNames, column);
  }

  @Override
  public String getColumnClassName(int column) throws SQLException {
    return column(classNames, column);
  }

  @Override
  public int getPrecision(int column) throws SQLException {
    return column(precisions, column);
  }

  @Override
  public int getScale(int column) throws SQLException {
    return column(scales, column);
  }

  @Override
  public int getColumnDisplaySize(int column) throws SQLException {
    // The display size is answered with the column's precision.
    return column(precisions, column);
  }

  @Override
  public boolean isAutoIncrement(int column) throws SQLException {
    // The lookup only validates the index, so an invalid column still throws before the fixed
    // answer is returned.
    column(names, column);
    return false;
  }

  @Override
  public boolean isCaseSensitive(int column) throws SQLException {
    column(names, column);
    return true;
  }

  @Override
  public boolean isSearchable(int column) throws SQLException {
    column(names, column);
    return false;
  }

  @Override
  public boolean isCurrency(int column) throws SQLException {
    column(names, column);
    return false;
  }

  @Override
  public int isNullable(int column) throws SQLException {
    column(names, column);
    // columnNullableUnknown is the JDBC value for "nullability not known".
    return columnNullableUnknown;
  }

  @Override
  public boolean isSigned(int column) throws SQLException {
    // A column counts as signed when its class is a Number subclass: java.lang.Integer gives true,
    // java.lang.String gives false.
    return Number.class.isAssignableFrom(classFor(column(classNames, column)));
  }

  private static Class<?> classFor(String name) {
    try {
      // An unknown or null class name falls back to Object, which makes isSigned false.
      return Class.forName(name);
    } catch (ClassNotFoundException | NullPointerException e) {
      return Object.class;
    }
  }

  @Override
  public String getSchemaName(int column) throws SQLException {
    column(names, column);
    // An empty string is the JDBC answer for "not applicable", as with the table and catalog names
    // below.
    return "";
  }

  @Override
  public String getTableName(int column) throws SQLException {
    column(names, column);
    return "";
  }

  @Override
  public String getCatalogName(int column) throws SQLException {
    column(names, column);
    return "";
  }

  @Override
  public boolean isReadOnly(int column) throws SQLException {
    column(names, column);
    return true;
  }

  @Override
  public boolean isWritable(int column) throws SQLException {
    column(names, column);
    return false;
  }

  @Override
  public boolean isDefinitelyWritable(int column) throws SQLException {
    column(names, column);
    return false;
  }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    // Unwraps only to this class or to an interface it implements, since no other object is
    // wrapped.
    if (iface.isInstance(this)) {
      return iface.cast(this);
    }
    throw new SQLException("not a wrapper of " + iface);
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) {
    return iface.isInstance(this);
  }
}
