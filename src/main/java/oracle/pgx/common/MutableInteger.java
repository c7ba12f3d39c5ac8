package oracle.pgx.common;

/**
 * Integer, mutable except for when used as HashMap key.
 * 
 */
public final class MutableInteger implements Mutable<Integer> {

  private int val;

  /**
   * Starts at 0.
   */
  public MutableInteger() {
  }

  /**
   * Initializing constructor.
   * 
   * @param v
   *          initial value
   */
  public MutableInteger(int v) {
    val = v;
  }

  public void set(int val) {
    this.val = val;
  }

  public int get() {
    return val;
  }

  /**
   * Increments the value and then returns it.
   * 
   * @return the value after incrementing
   */
  public int incrementAndGet() {
    // Not atomic; instances need external synchronization when shared between threads.
    return ++val;
  }

  /**
   * Gets the value and then increments it.
   * 
   * @return the value before incrementing
   */
  public int getAndIncrement() {
    // Overflow wraps silently, for example Integer.MAX_VALUE becomes Integer.MIN_VALUE.
    return val++;
  }

  /**
   * Increases the value by {@code delta} and returns the new value.
   * 
   * @param delta
   *          the delta to add
   * @return the value after adding the delta
   */
  public final int addAndGet(int delta) {
    // Overflow wraps like plain int arithmetic.
    val += delta;
    return val;
  }

  @Override
  public void SET(Integer t) {
    set(t);
  }

  @Override
  public Integer GET() {
    return get();
  }

  @Override
  public long getSizeInBytes() {
    return 4;
  }

}
