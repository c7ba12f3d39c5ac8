/*
 * Decides once, when the class loads, whether the JVM runs on Windows.
 */
package oracle.pgx.common.util;

public final class SystemUtils {

  public static final boolean IS_OS_WINDOWS = System.getProperty("os.name", "").startsWith("Windows");

  private SystemUtils() {
  }
}
