package oracle.pgx.common;

import java.util.Date;

/**
 * Non-static data structure used for simulating pass by reference in java.
 * 
 * Note that {@link #getSizeInBytes()} always returns 24 bytes.
 */
public final class MutableDate implements Mutable<Date> {

  private Date val;

  public MutableDate() {
    // Starts at epoch milliseconds 0, never null unless set to null.
    this.val = new Date(0);
  }

  public void set(Date val) {
    this.val = val;
  }

  /**
   * Returns the held Date itself, which callers can mutate.
   */
  public Date get() {
    return val;
  }

  @Override
  public void SET(Date t) {
    set(t);
  }

  @Override
  public Date GET() {
    return get();
  }

  @Override
  public long getSizeInBytes() {
    // constant size, independent of the stored date
    return 24;
  }

}
