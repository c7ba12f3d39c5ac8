/*
 * Id value types, each bound to a Java class. Constants are parsed from text, with INT accepted as
 * an alias, and Jackson serializes them as their lowercase name. parse turns a raw string into the
 * matching boxed value. The two static conversions map to and from the PropertyType of the same
 * name.
 */
package oracle.pgx.common.types;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

import oracle.pgx.common.util.ErrorMessages;

public enum IdType implements Type {
  INTEGER(Integer.class),

  LONG(Long.class),

  STRING(String.class);

  private static final Map<String, IdType> ALIASES = new HashMap<>();

  static {
    ALIASES.put("INT", INTEGER);
  }

  public static IdType getTypeFor(Class<?> typeClass) {
    return Types.getByTypeClass(values(), typeClass);
  }

  @JsonCreator
  public static IdType parseIdType(String input) {
    return Types.parse(IdType.class, input, ALIASES);
  }

  private final Class<?> typeClass;

  IdType(Class<?> typeClass) {
    this.typeClass = typeClass;
  }

  /**
   * Maps each id type to the property type of the same name, e.g. LONG to PropertyType.LONG.
   */
  public static PropertyType toPropertyType(IdType idType) {
    switch (idType) {
      case INTEGER:
        return PropertyType.INTEGER;
      case LONG:
        return PropertyType.LONG;
      case STRING:
        return PropertyType.STRING;
      default:
        throw new IllegalArgumentException(ErrorMessages.getMessage("UNSUPPORTED_KEY_TYPE", idType));
    }
  }

  @Override
  public Class<?> getTypeClass() {
    return this.typeClass;
  }

  /**
   * A null input returns null rather than an error. Malformed numeric text makes the valueOf or
   * decode call throw NumberFormatException.
   */
  public Object parse(String input) {
    if (input == null) {
      return null;
    }

    switch (this) {
      case INTEGER:
        return Integer.valueOf(input);
      case LONG:
        // Long.decode also accepts hex and octal forms, so 0x10 parses as 16 and 010 as 8. The
        // INTEGER branch uses Integer.valueOf, which takes only decimal.
        return Long.decode(input);
      case STRING:
        return input;

      default:
        throw new UnsupportedOperationException("can't parse " + this);
    }
  }

  @Override
  @JsonValue()
  public String toKey() {
    return name().toLowerCase();
  }

  /**
   * Only the INTEGER, LONG and STRING property types convert. Any other property type ends in
   * IllegalArgumentException, while null returns null.
   */
  public static IdType fromPropertyType(PropertyType propertyType) {
    if (propertyType == null) {
      return null;
    }
    switch (propertyType) {
      case INTEGER:
        return INTEGER;
      case LONG:
        return LONG;
      case STRING:
        return STRING;
    }
    throw new IllegalArgumentException(ErrorMessages.getMessage("INVALID_TYPE", propertyType));
  }

  @Override
  public String toString() {
    return this.toKey();
  }
}
