/*
 * Mutable OffsetTime holder initialized to midnight at the UTC offset, so it starts with an
 * offset.
 */
package oracle.pgx.common;

import java.time.LocalTime;
import java.time.OffsetTime;
import java.time.ZoneOffset;

public final class MutableTimeWithTimezone extends GenericMutable<OffsetTime> {
  public MutableTimeWithTimezone() {
    super(OffsetTime.of(LocalTime.ofNanoOfDay(0), ZoneOffset.UTC));
  }
}
