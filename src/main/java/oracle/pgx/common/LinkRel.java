/*
 * Link relation names, rendered in lower case, so SELF prints as "self".
 */
package oracle.pgx.common;

public enum LinkRel {
  SELF, RELATED, ABORT, PARENT, REDIRECT, CANONICAL;

  @Override
  public String toString() {
    return name().toLowerCase();
  }
}
