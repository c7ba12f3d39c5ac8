/*
 * Stand-in for the PGQL library's modification kinds (the library itself can't be used here).
 */
package oracle.pgql.lang.ir.modify;

public enum ModificationType {
  INSERT,
  UPDATE,
  DELETE
}
