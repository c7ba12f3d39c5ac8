/*
 * Mutable LocalDateTime holder initialized with what TemporalTypeUtils.parseTimestamp returns for
 * zero.
 */
package oracle.pgx.common;

import java.time.LocalDateTime;

import oracle.pgx.common.util.TemporalTypeUtils;

public final class MutableLocalTimestamp extends GenericMutable<LocalDateTime> {
  public MutableLocalTimestamp() {
    super(TemporalTypeUtils.parseTimestamp(0L));
  }
}
