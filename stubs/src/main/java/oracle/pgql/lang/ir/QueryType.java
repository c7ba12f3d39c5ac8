/*
 * Stand-in for the PGQL library's query kinds (the library itself can't be used here).
 */
package oracle.pgql.lang.ir;

public enum QueryType {
  SELECT,
  MODIFY
}
