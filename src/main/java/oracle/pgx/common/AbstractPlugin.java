package oracle.pgx.common;

import oracle.pgx.common.util.Versions;

/**
 * Superclass for {@link Plugin}s that implements {@link #getVersion} by returning the version of the artifact from which
 * the class was loaded.
 */
public class AbstractPlugin implements Plugin {

  /**
   * Final so every subclass reports the version of the artifact holding its own runtime class, not
   * this class.
   */
  @Override
  public final String getVersion() {
    return Versions.getVersionOf(getClass());
  }
}
