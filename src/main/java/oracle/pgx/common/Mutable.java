package oracle.pgx.common;

/**
 * A wrapper class to emulate pass by reference functionality for a specific type.
 * 
 * 
 * @param <T>
 *          type of the variable to emulate
 */
public interface Mutable<T> extends Measurable {

  /**
   * Sets the value of this mutable.
   * 
   * @param t
   *          the value to set
   */
  void SET(T t);

  /**
   * Returns the value of this mutable.
   * 
   * @return the value of this mutable
   */
  T GET();
}
