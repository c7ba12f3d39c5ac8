/*
 * Resolves message keys against the same "error_messages" bundle and MessageFormat formatting as
 * ErrorMessages.
 */
package oracle.pgx.common.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Same lookup of error messages as ErrorMessages, but without any logging.
 */
public class ErrorMessagesWithoutLog implements ErrorMessage {

  private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("error_messages");

  public static String getMessage(String key, Object... params) {
    try {
      return MessageFormat.format(MESSAGES.getString(key), params);
    } catch (MissingResourceException e) {
      // A missing key silently yields, e.g., "!FOO!", the same fallback as ErrorMessages.
      return "!" + key + "!";
    }
  }

}
