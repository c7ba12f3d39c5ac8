package oracle.pgx.common;

/**
 * Byte, mutable except for when used as HashMap key.
 */
public final class MutableByte {

  /**
   * Does not implement Mutable, so it has no size estimate or boxed accessors.
   */
  private byte val;

  /**
   * Sets the value.
   *
   * @param val
   *          the value to set
   */
  public void set(byte val) {
    this.val = val;
  }

  /**
   * Retrieves the current value.
   *
   * @return the current value
   */
  public byte get() {
    return val;
  }
}
