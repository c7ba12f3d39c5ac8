package oracle.pgx.common;

/**
 * Sizes are estimates each implementation chooses, not measured memory use.
 */
public interface Measurable {

  /**
   * Returns the memory size of the object in bytes.
   *
   * @return the size in bytes
   */
  long getSizeInBytes();
}
