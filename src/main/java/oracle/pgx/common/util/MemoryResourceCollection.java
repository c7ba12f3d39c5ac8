/*
 * Fixes the base collection's exception type to RuntimeException, so close() here throws no
 * checked exception, matching MemoryResource.
 */
package oracle.pgx.common.util;

/**
 * Collection of MemoryResources.
 */
public class MemoryResourceCollection extends AbstractResourceCollection<RuntimeException, MemoryResource>
    implements MemoryResource {
  public MemoryResourceCollection() {
    super(RuntimeException.class);
  }

  @Override
  public void close() {
    super.close();
  }
}
