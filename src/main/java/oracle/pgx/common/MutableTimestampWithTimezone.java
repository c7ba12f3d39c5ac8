/*
 * Mutable OffsetDateTime holder initialized to the start of epoch day zero at the UTC offset,
 * built from separate date, time and offset parts.
 */
package oracle.pgx.common;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;

public final class MutableTimestampWithTimezone extends GenericMutable<OffsetDateTime> {
  public MutableTimestampWithTimezone() {
    super(OffsetDateTime.of(
        LocalDate.ofEpochDay(0),
        LocalTime.ofNanoOfDay(0),
        ZoneOffset.UTC));
  }
}
