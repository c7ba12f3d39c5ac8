package oracle.pgx.common.types;

/**
 * <p>Represents a row in a key value store and thus is a table internal handle (integer or long) to retrieve the value
 * of a row at given key column. It can be used to cache references to the row in saved variables and also roundtrip
 * them to the partitioned store (via explode/partition) and associate a managed rowList of K,V pairs where the key is
 * a row corresponding to each value.</p>
 *
 * <p>In case there is no match, the special marker NIL_ROW = -1</p>
 *
 */
public interface Row {
  /**
   * Default value for each row in a vertex or edge key value store.
   */
  long NIL_ROW = -1;

  /**
   * String representation of NIL_ROW.
   */
  String NIL_ROW_STRING = "NIL";
}
