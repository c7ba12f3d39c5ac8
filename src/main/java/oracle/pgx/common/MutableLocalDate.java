/*
 * Mutable LocalDate holder whose initial value is epoch day zero.
 */
package oracle.pgx.common;

import java.time.LocalDate;

public final class MutableLocalDate extends GenericMutable<LocalDate> {
  public MutableLocalDate() {
    super(LocalDate.ofEpochDay(0));
  }
}
