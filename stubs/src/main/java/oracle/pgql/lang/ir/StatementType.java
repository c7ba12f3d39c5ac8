/*
 * Stand-in for the PGQL library's statement kinds (the library itself can't be used here).
 */
package oracle.pgql.lang.ir;

public enum StatementType {
  SELECT,
  GRAPH_MODIFY,
  CREATE_PROPERTY_GRAPH,
  DROP_PROPERTY_GRAPH
}
