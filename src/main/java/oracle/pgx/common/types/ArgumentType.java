/*
 * Kinds of call arguments: scalar and id values marked as input or output, plus graph, property,
 * collection, map and filter kinds.
 */
package oracle.pgx.common.types;

public enum ArgumentType {
  BOOL_IN,

  INT_IN,

  LONG_IN,

  FLOAT_IN,

  DOUBLE_IN,

  STRING_IN,

  BOOL_OUT,

  INT_OUT,

  LONG_OUT,

  FLOAT_OUT,

  DOUBLE_OUT,

  STRING_OUT,

  NODE_ID_IN,

  EDGE_ID_IN,

  NODE_ID_OUT,

  EDGE_ID_OUT,

  GRAPH,

  NODE_PROPERTY,

  EDGE_PROPERTY,

  COLLECTION,

  MAP,

  GENERIC_FILTER;

  /**
   * Only graphs, properties and collections count as PGX ids; maps and filters do not.
   */
  public boolean isPgxId() {
    switch (this) {
      case COLLECTION:
      case GRAPH:
      case NODE_PROPERTY:
      case EDGE_PROPERTY:
        return true;

      default:
        return false;
    }
  }
}
