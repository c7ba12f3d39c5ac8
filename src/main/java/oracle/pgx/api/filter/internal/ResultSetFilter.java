/*
 * Implemented by filters that read a named column from an identified result set.
 */
package oracle.pgx.api.filter.internal;

public interface ResultSetFilter {

  public String getResultSetId();

  public String getColumnName();
}
