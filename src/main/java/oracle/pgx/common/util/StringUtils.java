package oracle.pgx.common.util;

public final class StringUtils {

  private StringUtils() {
  }

  public static boolean isEmpty(String s) {
    return s == null || s.isEmpty();
  }

  /**
   * Pads with leading zeros up to the given length; a longer string is returned as it is.
   */
  public static String leftPad(String s, int length) {
    // Example: ("42", 5) gives "00042"; ("12345", 3) gives "12345".
    return "0".repeat(Math.max(0, length - s.length())) + s;
  }
}
