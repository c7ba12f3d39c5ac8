package oracle.pgx.common.util;

import java.util.Objects;

/**
 * Versions of the artifacts that classes are loaded from.
 */
public final class Versions {

  private Versions() {
  }

  /**
   * The Implementation-Version in the manifest of the artifact holding the class, or null when
   * it has none (as when classes are loaded from a build folder).
   */
  public static String getVersionOf(Class<?> clazz) {
    Package pkg = clazz.getPackage();
    // Null when there is no package, or when the manifest gives no version.
    return pkg == null ? null : pkg.getImplementationVersion();
  }

  /**
   * Without a check every version is compatible; with one, the versions must be equal.
   */
  public static boolean isCompatible(String version, String expectedVersion, boolean check) {
    // Two null versions are equal, so with a check two unversioned builds are still compatible.
    return !check || Objects.equals(version, expectedVersion);
  }
}
