/*
 * Stand-in for the PGQL library's modification clause (the library itself can't be used here):
 * INSERT, UPDATE or DELETE.
 */
package oracle.pgql.lang.ir.modify;

import oracle.pgql.lang.util.AbstractQueryExpressionVisitor;

public interface Modification {
  ModificationType getModificationType();

  void accept(AbstractQueryExpressionVisitor visitor);
}
