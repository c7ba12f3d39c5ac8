package oracle.pgx.common.types;

/**
 * Edge interface
 */
public interface Edge {
  /** id of 'NIL_EDGE' */
  long NIL_EDGE = -1;
  /** string representation of 'NIL_EDGE' */
  String NIL_EDGE_STRING = "NIL";
  String NO_EDGE_LABEL = "";

  /**
   * Checks if a given edge id is not referring to 'NIL_EDGE'
   *
   * @param edgeId id of the edge to be checked
   * @return true if 'edgeId' is greater than 'NIL_EDGE', false otherwise
   */
  static boolean isValidEdge(final long edgeId) {
    // Any id of 0 or more is valid; -1 and below, e.g. -2, are not.
    return edgeId > NIL_EDGE;
  }
}
