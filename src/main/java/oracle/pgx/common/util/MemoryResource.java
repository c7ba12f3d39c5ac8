package oracle.pgx.common.util;

/**
 * Represents a resource in memory that can be cleaned up after use.
 */
public interface MemoryResource extends AutoCloseable {
  /**
   * Clean up all resources associated with this MemoryResource.
   */
  @Override
  public void close();
}
