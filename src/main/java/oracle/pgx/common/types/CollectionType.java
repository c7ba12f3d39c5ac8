/*
 * Collection kinds bound to Java classes. They are parsed from text, with SEQ and ORD accepted as
 * extra aliases, and Jackson serializes them as their lowercase name.
 */
package oracle.pgx.common.types;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.pgx.common.Order;

public enum CollectionType implements Type {

  ORDER(Order.class),

  SEQUENCE(List.class),

  SET(Set.class);

  /**
   * Short aliases that parseCollectionType accepts besides the constant names, e.g. SEQ resolves
   * to SEQUENCE.
   */
  private static final Map<String, CollectionType> ALIASES = new HashMap<>();

  static {
    ALIASES.put("SEQ", SEQUENCE);
    ALIASES.put("ORD", ORDER);
  }

  @JsonCreator
  public static CollectionType parseCollectionType(String input) {
    return Types.parse(CollectionType.class, input, ALIASES);
  }

  /**
   * Delegates to Types.getByTypeClass to find the constant bound to the given class.
   */
  public static CollectionType getTypeFor(Class<?> typeClass) {
    return Types.getByTypeClass(values(), typeClass);
  }

  private final Class<?> typeClass;

  CollectionType(Class<?> typeClass) {
    this.typeClass = typeClass;
  }

  @Override
  public Class<?> getTypeClass() {
    return this.typeClass;
  }

  @Override
  @JsonValue()
  public String toKey() {
    return name().toLowerCase();
  }

  @Override
  public String toString() {
    return this.toKey();
  }
}
