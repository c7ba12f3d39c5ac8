package oracle.pgx.common;

/**
 * Short, mutable except for when used as HashMap key.
 */
public final class MutableShort {

  /**
   * Does not implement Mutable, so it has no size estimate or boxed accessors.
   */
  private short val;

  /**
   * Sets a value.
   *
   * @param val
   *          the value to set
   */
  public void set(short val) {
    this.val = val;
  }

  /**
   * Retrieves the value.
   *
   * @return the value
   */
  public short get() {
    return val;
  }
}
