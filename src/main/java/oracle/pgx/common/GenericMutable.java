package oracle.pgx.common;

/**
 * Mutable for any type. Note: {@link #getSizeInBytes()} always returns 24 bytes.
 */
public class GenericMutable<T> implements Mutable<T> {
  /**
   * May hold null; the constructor stores the given initial value as is.
   */
  private T val;

  /**
   * Creates a new instance with an initial value.
   * 
   * @param initializeValue
   *          the initial value
   */
  public GenericMutable(T initializeValue) {
    val = initializeValue;
  }

  public void set(T val) {
    this.val = val;
  }

  public T get() {
    return val;
  }

  @Override
  public void SET(T t) {
    set(t);
  }

  @Override
  public T GET() {
    return get();
  }

  @Override
  public long getSizeInBytes() {
    // Fixed estimate, independent of the type or value held.
    return 24;
  }
}
