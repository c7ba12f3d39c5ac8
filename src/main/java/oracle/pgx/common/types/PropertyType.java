package oracle.pgx.common.types;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.time.temporal.Temporal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import oracle.pgql.lang.spatial.Point2D;
import oracle.pgx.common.GmParseException;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.common.util.TemporalTypeUtils;

/**
 * Defines the types that can be applied to properties contained in graphs.
 */
public enum PropertyType implements Type {
  /**
   * Integer type.
   */
  INTEGER(Integer.class, 0),

  /**
   * 64bit integer type.
   */
  LONG(Long.class, 0L),

  /**
   * Floating point number type.
   */
  FLOAT(Float.class, 0f),

  /**
   * Floating point number type.
   */
  DOUBLE(Double.class, 0.0d),

  /**
   * Boolean type.
   */
  BOOLEAN(Boolean.class, false),

  /**
   * Entity type representing a vertex (node).
   */
  VERTEX(Node.class, Node.NIL_NODE),

  /**
   * Entity type representing an edge.
   */
  EDGE(Edge.class, Edge.NIL_EDGE),

  /**
   * String type.
   */
  STRING(String.class, ""),

  /**
   * Date type.
   */
  LOCAL_DATE(LocalDate.class, LocalDate.ofEpochDay(0)),

  /**
   * Time type without timezone.
   */
  TIME(LocalTime.class, LocalTime.ofNanoOfDay(0)),

  /**
   * Timestamp type without timezone.
   */
  TIMESTAMP(LocalDateTime.class, TemporalTypeUtils.parseTimestamp(0L)),

  /**
   * Time type with timezone.
   */
  TIME_WITH_TIMEZONE(OffsetTime.class, TemporalTypeUtils.parseTimeWithTimezone(0, 0)),

  /**
   * Timestamp type with timezone.
   */
  TIMESTAMP_WITH_TIMEZONE(OffsetDateTime.class, TemporalTypeUtils.parseTimestampWithTimezone(0L, 0)),

  /**
   * Read-only string set type.
   * <p>
   * This property type is not yet supported. Properties of this type can be created but no operation can be performed
   * on these properties.
   *
   * @deprecated This property type is not yet supported and may be removed at any point without further notice.
   */
  @Deprecated
  RO_STRING_SET(Set.class, Collections.<String>emptySet()),

  /**
   * Spatial type for a geometric point in a 2D Cartesian space, represented by X and Y coordinates of the point.
   * See {@link oracle.pgql.lang.spatial.Point2D} for more information.
   */
  POINT2D(Point2D.class, new Point2D(0.0, 0.0));

  /**
   * The default query label. This should always be an empty string.
   */
  public static final String DEFAULT_LABEL = "";

  /**
   * Keys are upper case with single spaces, because parsePropertyType upper-cases and trims its
   * input before the lookup.
   */
  private static final Map<String, PropertyType> ALIASES = new HashMap<>();
  static {
    // Aliases are checked before enum names, so a key here always wins over a constant of the same
    // name.
    ALIASES.put("INT", INTEGER);
    ALIASES.put("NODE", VERTEX);
    ALIASES.put("TIME WITH TIMEZONE", TIME_WITH_TIMEZONE);
    ALIASES.put("TIME WITH TIME ZONE", TIME_WITH_TIMEZONE);
    ALIASES.put("TIMESTAMP WITH TIMEZONE", TIMESTAMP_WITH_TIMEZONE);
    ALIASES.put("TIMESTAMP WITH TIME ZONE", TIMESTAMP_WITH_TIMEZONE);
  }

  /**
   * @return the PropertyType instance for a given Java class (e.g. String.class will return {@link #STRING} type).
   */
  public static PropertyType getTypeFor(Class<?> typeClass) {
    // Matches on exact class identity, and the first constant in declaration order wins; a
    // subclass or primitive class finds nothing and throws.
    return Types.getByTypeClass(values(), typeClass);
  }

  /**
   * <p>Returns the PropertyType instance for a given key.</p>
   * <p>The recognized values are case insensitive: integer, int, long,
   * float, double, boolean, string, vertex, edge, node, local_date, time, timestamp, time_with_timezone, time
   * with time zone, timestamp_with_timezone, timestamp with time zone.</p>
   * <p>Throws an IllegalArgumentException if the key is not recognized.</p>
   * <p>When a property type is passed as a Json value the value is parsed using this method.</p>
   *
   * @param input the key
   * @return the type
   */
  @JsonCreator
  public static PropertyType parsePropertyType(String input) {
    // Without this step "date" would not reach the removed-type check below. A null input throws a
    // NullPointerException here, before Types.parse can return null.
    input = input.toUpperCase().trim();
    // Only the exact key DATE gets this message; LOCAL_DATE still parses normally.
    if ("DATE".equals(input)) {
      throw new IllegalArgumentException(ErrorMessages.getMessage("DATE_PROPERTY_TYPE_WAS_REMOVED"));
    }
    return Types.parse(PropertyType.class, input, ALIASES);
  }

  /**
   * Parses a string into a temporal type given by {@code type}.
   *
   * @param input
   *          string to parse
   * @param type
   *          the type
   * @throws GmParseException
   *           if the input could not be parsed properly or the given property type is no temporal type
   * @return the parsed input
   */
  public static Temporal parseTemporal(String input, PropertyType type) throws GmParseException {
    // A null input gives null for any type, even a non-temporal one, so the type check below is
    // skipped.
    if (input == null) {
      return null;
    }

    switch (type) {
      case LOCAL_DATE:
        return TemporalTypeUtils.parseLocalDate(input);
      case TIME:
        return TemporalTypeUtils.parseTime(input);
      case TIMESTAMP:
        return TemporalTypeUtils.parseTimestamp(input);
      case TIME_WITH_TIMEZONE:
        return TemporalTypeUtils.parseTimeWithTimezone(input);
      case TIMESTAMP_WITH_TIMEZONE:
        return TemporalTypeUtils.parseTimestampWithTimezone(input);
      default:
        // Numeric, string, entity, set and point types all end up here.
        throw new GmParseException("cannot parse " + input + " to type " + type.toString());
    }
  }

  /**
   * Parses a boolean value from a string. This method is used by
   * {@link PropertyType#parse(String)} if type is `boolean`.
   * The parser accepts strings representing boolean values ("true", "false")
   * or integer values ("0" for false, 1 for true). Any other integer value
   * is converted to "false". Text case is ignored so both "trUE"
   * and "falSe" are valid boolean representations.
   * @param input String representing a Boolean value
   * @return parsed value
   */
  public static boolean parseBoolean(String input) {
    // Null counts as false rather than an error.
    if (input == null) {
      return false;
    }
    String lcInput = input.toLowerCase();
    if (lcInput.equals("true")) {
      return true;
    } else if (lcInput.equals("false")) {
      return false;
    } else {
      // Anything that is neither "true", "false" nor an integer throws NumberFormatException. For
      // example "2" and "-1" both give false.
      int intVal = Integer.parseInt(lcInput);
      return (intVal == 1);
    }
  }

  /**
   * The class here decides which constant getTypeFor returns.
   */
  private final Class<?> typeClass;
  /**
   * Default values are shared by every caller. The empty set is immutable, but Point2D instances
   * are handed out as the same object each time.
   */
  private final Object defaultValue;

  PropertyType(Class<?> typeClass, Object defaultValue) {
    this.typeClass = typeClass;
    this.defaultValue = defaultValue;
  }

  @Override
  public Class<?> getTypeClass() {
    return typeClass;
  }

  /**
   * Returns the default value for a type
   * @return default value for type
   */
  public Object getDefaultValue() {
    return defaultValue;
  }

  /**
   * String representation of this property type.
   * @return string representation of property type
   */
  @Override
  @JsonValue
  public String toKey() {
    // The key is the lower-case constant name, for example TIME_WITH_TIMEZONE becomes
    // "time_with_timezone". parsePropertyType accepts it back because it upper-cases its input.
    return name().toLowerCase();
  }

  @Override
  public String toString() {
    return toKey();
  }

  /**
   * Check if this type represents a number (of any subtype).
   * @return {@code true} if type represents a number, {@code false} otherwise
   */
  public boolean isNumericType() {
    switch (this) {
      case INTEGER:
      case LONG:
      case FLOAT:
      case DOUBLE:
        return true;
      default:
        return false;
    }
  }

  /**
   * Check if this type is a temporal type.
   *
   * @return {@code true} if this type is a temporal type
   */
  public boolean isTemporalType() {
    switch (this) {
      case LOCAL_DATE:
      case TIME:
      case TIMESTAMP:
      case TIME_WITH_TIMEZONE:
      case TIMESTAMP_WITH_TIMEZONE:
        return true;
      default:
        return false;
    }
  }

  /**
   * Check if this type represents an entity (node or edge).
   * @return {@code true} if type represents a node or an edge, {@code false} otherwise
   */
  public boolean isNodeOrEdge() {
    return this == VERTEX || this == EDGE;
  }

  /**
   * <p>
   * Parses a string into a value of this type. Throws a {@link GmParseException} if the input could not be parsed
   * properly.
   * </p>
   * <p>
   * For example, for {@link PropertyType#TIMESTAMP TIMESTAMP}, local timestamps like
   * "1991-12-25T12:00:00.000" can be parsed:
   * </p>
   * <pre>
   * LocalDateTime time = (LocalDateTime) TIMESTAMP.parse("1991-12-25T12:00:00.000");
   * </pre>
   * <p>
   * {@link PropertyType#LONG} accepts regular decimal ("123", "+123", "-123") and octal numbers ("0123",
   * "+0123", "-0123")
   * </p>
   *
   * @throws GmParseException
   *           if the input could not be parsed properly
   */
  public Object parse(String input) throws GmParseException {
    // Null input gives null, not the type's default value.
    if (input == null) {
      return null;
    }

    switch (this) {
      case LOCAL_DATE:
        return TemporalTypeUtils.parseLocalDate(input);
      case TIME:
        return TemporalTypeUtils.parseTime(input);
      case TIMESTAMP:
        return TemporalTypeUtils.parseTimestamp(input);
      case TIME_WITH_TIMEZONE:
        return TemporalTypeUtils.parseTimeWithTimezone(input);
      case TIMESTAMP_WITH_TIMEZONE:
        return TemporalTypeUtils.parseTimestampWithTimezone(input);
      case INTEGER:
        // Integer.valueOf parses decimal only, so "0123" gives 123 here, while LONG decodes it as
        // octal.
        return Integer.valueOf(input);
      case LONG:
        // Long.decode also accepts "0x" and "#" hex prefixes. A leading zero makes the value
        // octal, so "010" gives 8.
        return Long.decode(input);
      case FLOAT:
        return Float.parseFloat(input);
      case DOUBLE:
        return Double.parseDouble(input);
      case BOOLEAN:
        // BOOLEAN is handled by a separate method to be able to parse expressions
        // like "0", "1" as boolean values.
        return parseBoolean(input);
      case STRING:
        return input;
      default:
        // VERTEX, EDGE, RO_STRING_SET and POINT2D have no string form here.
        throw new GmParseException("cannot parse " + input + " to type " + name());
    }
  }

  /**
   * Returns the corresponding EntityType, if the property type represents an entity type.
   *
   * @return the entity type
   */
  public Optional<EntityType> toEntityType() {
    switch (this) {
      case VERTEX:
        return Optional.of(EntityType.VERTEX);
      case EDGE:
        return Optional.of(EntityType.EDGE);
      default:
        return Optional.empty();
    }
  }
}
