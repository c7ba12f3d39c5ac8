/*
 * Rejects names that are empty or contain a curly brace. getValidationResult returns the error
 * message; validate throws it as an IllegalArgumentException for the first bad name, and isValid
 * turns it into false. A null name is accepted.
 */
package oracle.pgx.common.util;

import java.util.Optional;

public class NameValidator {
  public static void validate(String... names) {
    for (String name : names) {
      getValidationResult(name).ifPresent(message -> {
        throw new IllegalArgumentException(message);
      });
    }
  }

  public static boolean isValid(String name) {
    return !getValidationResult(name).isPresent();
  }

  private static Optional<String> getValidationResult(String name) {
    if (name == null) {
      return Optional.empty();
    } else if (name.length() == 0) {
      return Optional.of(ErrorMessages.getMessage("NAME_MUST_NOT_BE_EMPTY"));
    }

    // Disallow { and }
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);

      if (c == '{' || c == '}') {
        // The position is 1-based, so "a{b" reports '{' at 2.
        return Optional.of(ErrorMessages.getMessage("NAME_INVALID_CURLY_BRACE_SYMBOL", name, c, i + 1));
      }
    }

    return Optional.empty();
  }

  public static void validateDirectoryPath(String path) {
  }
}
