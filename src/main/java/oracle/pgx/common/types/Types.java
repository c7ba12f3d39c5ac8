package oracle.pgx.common.types;

import java.util.Map;

import oracle.pgx.common.util.ErrorMessages;

/**
 * Helper class for {@link Type}.
 */
public class Types {
  
  /**
   * Compares by reference, so only the exact class matches; getTypeFor depends on this.
   */
  static <T extends Type> T getByTypeClass(T[] types, Class<?> typeClass) {
    for (T t : types) {
      if (t.getTypeClass() == typeClass) {
        return t;
      }
    }
    throw new IllegalArgumentException("type class " + typeClass + " not found");
  }
  
  /**
   * <p>Returns the Type instance for a given key.</p>
   * <p>Throws an IllegalArgumentException if the key is not recognized.</p>
   * <p>When a property type is passed as a Json value the value is parsed using this method.</p>
   *
   * @param input the key
   * @return the type
   */
  public static <T extends Enum<T> & Type> T parse(Class<T> enumType, String input, Map<String, T> aliases) {
    assert enumType != null;
    // A null input gives null here instead of throwing.
    if (input == null) {
      return null;
    }
    // Normalised before the alias lookup, so alias keys must be upper case and trimmed.
    input = input.toUpperCase().trim();

    if (aliases != null) {
      T type = aliases.get(input);

      if (type != null) {
        return type;
      }
    }

    try {
      // Enum.valueOf is case sensitive, which is why the input is upper-cased first.
      return Enum.valueOf(enumType, input);
    } catch (IllegalArgumentException e) {
      // The message names the enum type but not the rejected input.
      throw new IllegalArgumentException(ErrorMessages.getMessage("INVALID_TYPE", enumType.getCanonicalName()));
    }
  }
}
