package oracle.pgx.common.types;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

import oracle.pgx.common.IllegalEnumConstantException;

/**
 * Entity types of a Graph. This is independent of the underlying graph engine and its data format.
 * Vertex and Edge used here are logical entities within a PGX graph, and is not related to the
 * implementation classes that implement a vertex or an edge.
 */
public enum EntityType implements Type {

  /**
   * JSON output uses the lower-case key from toKey.
   */
  @JsonInclude
  VERTEX(Node.class),

  @JsonInclude
  EDGE(Edge.class),

  @JsonInclude
  ROW(Row.class);

  /**
   * Lets "NODE" be parsed as VERTEX.
   */
  private static final Map<String, EntityType> ALIASES = new HashMap<>();

  static {
    ALIASES.put("NODE", VERTEX);
  }

  @JsonCreator
  public static EntityType parseEntityType(String input) {
    return Types.parse(EntityType.class, input, ALIASES);
  }

  private final Class<?> typeClass;

  EntityType(Class<?> typeClass) {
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
    return toKey();
  }

  /**
   * Only VERTEX and EDGE have a property type; ROW throws IllegalEnumConstantException.
   */
  public PropertyType toPropertyType() {
    switch (this) {
      case VERTEX:
        return PropertyType.VERTEX;
      case EDGE:
        return PropertyType.EDGE;
    }

    throw new IllegalEnumConstantException(this);
  }
}
