/*
 * Carries a parse error message plus a line number and error offset, taking the offset from a
 * ParseException or DateTimeParseException when built from one.
 */
package oracle.pgx.common;

import java.text.ParseException;
import java.time.format.DateTimeParseException;

public class GmParseException extends Exception {
  private static final long serialVersionUID = -6945569749952419194L;
  private final long errorOffset;
  /**
   * -1 is used when no line is known; only the three-argument constructor sets a real line number.
   */
  private long lineNumber;

  public GmParseException(String msg) {
    super(msg);
    this.errorOffset = -1;
    this.lineNumber = -1;
  }

  public GmParseException(ParseException baseException) {
    super(baseException.getMessage());
    this.errorOffset = baseException.getErrorOffset();
    this.lineNumber = -1;
  }

  public GmParseException(String s, long lineNumber, long errorOffset) {
    super(s);
    this.lineNumber = lineNumber;
    this.errorOffset = errorOffset;
  }

  public GmParseException(DateTimeParseException baseException) {
    super(baseException.getMessage());
    // The index where date-time parsing stopped becomes the error offset.
    this.errorOffset = baseException.getErrorIndex();
    this.lineNumber = -1;
  }

  public long getLineNumber() {
    return lineNumber;
  }

  public long getErrorOffset() {
    return errorOffset;
  }
}
