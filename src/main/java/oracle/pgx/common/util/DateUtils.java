package oracle.pgx.common.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

  private DateUtils() {
  }

  /**
   * Tries the patterns in order (English names) and returns the first date that one of them
   * reads from the whole text.
   */
  public static Date parseDate(String text, String... patterns) throws ParseException {
    for (String pattern : patterns) {
      SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
      // Strict reading: an out-of-range field such as month 13 fails instead of rolling over into
      // the next year.
      format.setLenient(false);
      ParsePosition position = new ParsePosition(0);
      Date date = format.parse(text, position);
      // Requiring the whole text stops a pattern from matching just a prefix, so text with extra
      // characters tries the next pattern.
      if (date != null && position.getIndex() == text.length()) {
        return date;
      }
    }
    // Also thrown when no patterns are given.
    throw new ParseException("unparseable date: " + text, 0);
  }
}
