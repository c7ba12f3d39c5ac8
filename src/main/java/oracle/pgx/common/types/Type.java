package oracle.pgx.common.types;

/**
 * Defines the types.
 *
 */
public interface Type {

  /**
   * @return the java type class of this type.
   */
  Class<?> getTypeClass();

  /**
   * @return the unique identifier of this type.
   */
  String toKey();
}
