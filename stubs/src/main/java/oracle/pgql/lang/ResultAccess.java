/*
 * Stand-in for the PGQL library's row access (the library itself can't be used here): the values
 * of the current row, by 1-based column index or by column name.
 */
package oracle.pgql.lang;

import java.util.Collection;

public interface ResultAccess {
  Object getObject(int columnIdx) throws PgqlException;

  Object getObject(String columnName) throws PgqlException;

  Boolean getBoolean(String columnName) throws PgqlException;

  String getString(String columnName) throws PgqlException;

  Collection<String> getVertexLabels(String columnName) throws PgqlException;
}
