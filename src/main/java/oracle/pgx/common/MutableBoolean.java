package oracle.pgx.common;

/**
 * Boolean, mutable except for when used as HashMap key. Its size is 1 byte which also reserves
 * extra bits.
 */
public final class MutableBoolean implements Mutable<Boolean> {

  /**
   * Defaults to false.
   */
  private boolean val;

  public void set(boolean val) {
    this.val = val;
  }

  public boolean get() {
    return val;
  }

  @Override
  public void SET(Boolean t) {
    set(t);
  }

  @Override
  public Boolean GET() {
    return get();
  }

  @Override
  public long getSizeInBytes() {
    // Declared size is one byte for a boolean.
    return 1;
  }
}
