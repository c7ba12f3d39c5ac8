package oracle.pgx.common;

/**
 * Long, mutable except for when used as HashMap key.
 * 
 * 
 */
public final class MutableLong implements Mutable<Long> {

  private long val;

  /**
   * Starts at 0.
   */
  public MutableLong() {
  }

  /**
   * Initializing constructor.
   * 
   * @param v
   *          initial value
   */
  public MutableLong(long v) {
    val = v;
  }

  public void set(long val) {
    this.val = val;
  }

  public long get() {
    return val;
  }

  /**
   * Increments the value and then returns it.
   * 
   * @return the value after incrementing
   */
  public long incrementAndGet() {
    // Not atomic; shared use across threads needs external synchronization.
    return ++val;
  }

  /**
   * Gets the value and then increments it.
   * 
   * @return the value before incrementing
   */
  public long getAndIncrement() {
    // Overflow wraps silently, for example Long.MAX_VALUE becomes Long.MIN_VALUE.
    return val++;
  }

  /**
   * Increases the value by {@code delta} and returns the new value.
   * 
   * @param delta
   *          the delta to add
   * @return the value after adding the delta
   */
  public final long addAndGet(long delta) {
    // Overflow wraps like plain long arithmetic.
    val += delta;
    return val;
  }

  @Override
  public void SET(Long t) {
    set(t);
  }

  @Override
  public Long GET() {
    return get();
  }

  @Override
  public long getSizeInBytes() {
    return 8;
  }

}
