/*
 * Stand-in for the PGQL library's table expression kinds (the library itself can't be used here).
 */
package oracle.pgql.lang.ir;

public enum TableExpressionType {
  GRAPH_PATTERN,
  DERIVED_TABLE
}
