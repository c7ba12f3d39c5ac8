package oracle.pgx.common;

/**
 * String, mutable except for when used as HashMap key. {@link #getSizeInBytes()} returns a fixed
 * estimate of 64 bytes, independent of the actual string.
 */
public final class MutableString implements Mutable<String> {

  /**
   * Starts empty rather than null, but set accepts null.
   */
  private String val = "";

  public void set(String val) {
    this.val = val;
  }

  public String get() {
    return val;
  }

  @Override
  public void SET(String t) {
    set(t);
  }

  @Override
  public String GET() {
    return get();
  }

  @Override
  public long getSizeInBytes() {
    // Fixed estimate, whatever the string length.
    return 64;
  }
}
