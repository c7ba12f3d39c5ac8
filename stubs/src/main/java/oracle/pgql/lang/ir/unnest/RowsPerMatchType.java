/*
 * Stand-in for the PGQL library's ROWS PER MATCH kinds (the library itself can't be used here).
 */
package oracle.pgql.lang.ir.unnest;

public enum RowsPerMatchType {
  ONE_ROW_PER_MATCH,
  ONE_ROW_PER_VERTEX,
  ONE_ROW_PER_STEP,
  ONE_ROW_PER_EDGE
}
