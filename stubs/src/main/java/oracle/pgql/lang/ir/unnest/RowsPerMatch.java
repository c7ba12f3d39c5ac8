/*
 * Stand-in for the PGQL library's ROWS PER MATCH clause of a path (the library itself can't be
 * used here).
 */
package oracle.pgql.lang.ir.unnest;

public interface RowsPerMatch {
  RowsPerMatchType getRowsPerMatchType();
}
