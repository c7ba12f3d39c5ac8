/*
 * Console abstraction for password prompts; promptUserForPassword calls printf, then reads input
 * through readRedacted.
 */
package oracle.pgx.common.util;

public interface AuthConsole {
  abstract String readText();

  abstract char[] readRedacted();

  abstract void printf(String format, Object... arguments);
}
