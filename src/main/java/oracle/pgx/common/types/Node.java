package oracle.pgx.common.types;

import java.util.Collections;
import java.util.Set;

/**
 * Node interface
 */
public interface Node {
  /** id of 'NIL_NODE' */
  int NIL_NODE = -1;
  /** string representation of 'NIL_NODE' */
  String NIL_NODE_STRING = "NIL";
  /**
   * Shared immutable empty set; adding to it throws.
   */
  Set<String> NO_VERTEX_LABELS = Collections.emptySet();
}
