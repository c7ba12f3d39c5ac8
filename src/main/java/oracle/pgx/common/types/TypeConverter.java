package oracle.pgx.common.types;

/**
 * Helper class for conversion between types.
 *
 */
public final class TypeConverter {
  
  private TypeConverter() {
  }
  
  /**
   * Converts an {@link EntityType} to a {@link PropertyType}. For example, {@code EntityType.VERTEX} to
   * {@code PropertyType.VERTEX}.
   */
  public static PropertyType entityTypeToPropertyType(EntityType type) {
    // Only VERTEX and EDGE have a property type; any other entity type throws.
    switch (type) {
      case VERTEX:
        return PropertyType.VERTEX;
      case EDGE:
        return PropertyType.EDGE;
      default:
        throw new IllegalArgumentException(type.toString());
    }
  }
  
  /**
   * Converts a {@link PropertyType} (e.g. {@code PropertyType.VERTEX}) to an entity type (e.g. {@code EntityType.VERTEX}).
   *
   * @throws java.lang.IllegalArgumentException if the {@link PropertyType} is not a vertex or edge type.
   */
  public static EntityType propertyTypeToEntityType(PropertyType type) {
    return propertyTypeToEntityType(type, true);
  }
  
  /**
   * Converts a {@link PropertyType} (e.g. {@code PropertyType.VERTEX}) to an entity type (e.g. {@code EntityType.VERTEX}).
   *
   * @param strict
   *            If false, return <code>null</code> instead of raising an exception
   * @throws java.lang.IllegalArgumentException
   *             if the {@link PropertyType} is not a vertex or edge type and <code>strict=true</code>
   */
  public static EntityType propertyTypeToEntityType(PropertyType type, boolean strict) {
    // With strict set to false, non-entity types give null instead of throwing, so callers must
    // check for null.
    switch (type) {
      case VERTEX:
        return EntityType.VERTEX;
      case EDGE:
        return EntityType.EDGE;
      default:
        if (strict) {
          throw new IllegalArgumentException(type.toString());
        } else {
          return null;
        }
    }
  }
  
  /**
   * Only INTEGER, LONG and STRING ids map to a property type; the other IdType values throw.
   */
  public static PropertyType getPropertyTypeForIdType(IdType idType) {
    switch (idType) {
      case INTEGER:
        return PropertyType.INTEGER;
      case LONG:
        return PropertyType.LONG;
      case STRING:
        return PropertyType.STRING;
      default:
        throw new IllegalArgumentException(idType.toString());
    }
  }
  
  /**
   * This is the inverse of getPropertyTypeForIdType. Any property type that cannot serve as an id
   * throws.
   */
  public static IdType getIdTypeForPropertyType(PropertyType propertyType) {
    switch (propertyType) {
      case INTEGER:
        return IdType.INTEGER;
      case LONG:
        return IdType.LONG;
      case STRING:
        return IdType.STRING;
      default:
        throw new IllegalArgumentException(propertyType.toString());
    }
  }
}
