/*
 * Looks up message templates by key in the "error_messages" resource bundle and fills their
 * placeholders with MessageFormat. Every other helper builds on getMessage: throwException and
 * requireNonNull always throw, while OptionalExceptionThrower lets callers pick at runtime,
 * through one boolean, between throwing and only logging a warning. The bundle is loaded once when
 * the class initializes.
 */
package oracle.pgx.common.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.function.Function;

import oracle.pgx.common.types.EntityType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ErrorMessages implements ErrorMessage {

  private static final Logger LOG = LoggerFactory.getLogger(ErrorMessages.class);

  private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("error_messages");

  /**
   * A missing key does not throw; it logs an error and returns the key wrapped in exclamation
   * marks, e.g. "!FOO!", so the problem stays visible in the message.
   */
  public static String getMessage(String key, Object... params) {
    try {
      return MessageFormat.format(MESSAGES.getString(key), params);
    } catch (MissingResourceException e) {
      LOG.error("cannot load message " + key + " from classpath");
      return "!" + key + "!";
    }
  }

  /**
   * The factory receives the formatted text; passing IllegalStateException::new makes T that type,
   * so callers declare only the exception they chose.
   */
  public static <T extends Throwable> void throwException(Function<String, T> exceptionFactory, String key, Object... params)
      throws T {
    String message = getMessage(key, params);
    throw exceptionFactory.apply(message);
  }

  public static void requireNonNull(Object obj, String field) {
    if (obj == null) {
      throw new IllegalArgumentException(ErrorMessages.getMessage("PARAMETER_IS_REQUIRED", field));
    }
  }

  /**
   * VERTEX and EDGE get entity-specific keys, and any other type, null included, falls back to
   * PROPERTY_NOT_FOUND; all three get the property name, then the graph name.
   */
  public static String getPropertyNotFoundMessage(EntityType entityType, String propertyName, String graphName) {
    if (entityType == EntityType.VERTEX) {
      return ErrorMessages.getMessage("NODE_PROPERTY_NOT_FOUND", propertyName, graphName);
    } else if (entityType == EntityType.EDGE) {
      return ErrorMessages.getMessage("EDGE_PROPERTY_NOT_FOUND", propertyName, graphName);
    } else {
      return ErrorMessages.getMessage("PROPERTY_NOT_FOUND", propertyName, graphName);
    }
  }

  /**
   * Implementations supply only the text-based logOrThrow; the defaults resolve a key into text
   * first and, when no factory is given, use UnsupportedOperationException.
   */
  public interface OptionalExceptionThrower {
    <T extends Exception> void logOrThrow(Function<String, T> exceptionFactory, String text) throws T;

    default <T extends Exception> void logOrThrow(Function<String, T> exceptionFactory, String key,
        Object... params) throws T {
      String message = getMessage(key, params);
      logOrThrow(exceptionFactory, message);
    }

    default void logOrThrow(String key, Object... params) {
      logOrThrow(UnsupportedOperationException::new, key, params);
    }

  }

  /**
   * true returns the logging variant, so incompatible operations only produce a warning and
   * execution continues; false returns the throwing variant.
   */
  public static OptionalExceptionThrower getOptionalExceptionThrower(boolean isIgnoreIncompatibleBackendOperations) {
    if (isIgnoreIncompatibleBackendOperations) {
      return new ExceptionLogger();
    } else {
      return new ExceptionThrower();
    }
  }

  public static class ExceptionThrower implements OptionalExceptionThrower {
    @Override
    public <T extends Exception> void logOrThrow(Function<String, T> exceptionFactory, String text) throws T {
      throw exceptionFactory.apply(text);
    }
  }

  public static class ExceptionLogger implements OptionalExceptionThrower {
    @Override
    public <T extends Exception> void logOrThrow(Function<String, T> exceptionFactory, String text) throws T {
      // The factory is never applied, so no exception object is created.
      LOG.warn(text);
    }
  }

}
