/*
 * Mutable LocalTime holder starting at nanosecond zero of the day, midnight.
 */
package oracle.pgx.common;

import java.time.LocalTime;

public final class MutableLocalTime extends GenericMutable<LocalTime> {
  public MutableLocalTime() {
    super(LocalTime.ofNanoOfDay(0));
  }
}
