/*
 * Stand-in for the PGQL library's edge directions (the library itself can't be used here). An
 * edge pattern keeps its source and destination as the arrow points, with OUTGOING, or as written,
 * with ANY; INCOMING marks a path step written against its direction.
 */
package oracle.pgql.lang.ir;

public enum Direction {
  OUTGOING,
  INCOMING,
  ANY
}
