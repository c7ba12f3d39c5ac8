/*
 * Change kinds; forEach runs the callback once for each constant, in declaration order.
 */
package oracle.pgx.common.types;

import java.util.function.Consumer;

public enum ChangeType {
  ADD,

  REMOVE,

  MODIFY;

  public static void forEach(Consumer<ChangeType> body) {
    for (ChangeType changeType : values()) {
      body.accept(changeType);
    }
  }
}
