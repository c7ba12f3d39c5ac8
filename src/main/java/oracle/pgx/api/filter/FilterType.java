package oracle.pgx.api.filter;

import oracle.pgx.common.types.EntityType;

/**
 * Filter types
 * 
 */
public enum FilterType {
  /**
   * No filter
   */
  NONE,
  /**
   * Vertex filter
   */
  VERTEX,
  /**
   * Edge filter.
   */
  EDGE,
  /**
   * Union filter.
   */
  UNION,
  /**
   * Intersection filter.
   */
  INTERSECTION,
  /**
   * Generic filter.
   */
  GENERIC,
  /**
   * Path Finding filter.
   */
  PATH_FINDING;

  /**
   * Only EDGE and VERTEX map to an entity type. Every other constant, NONE included, throws
   * IllegalArgumentException.
   */
  public final EntityType getEntityType() {
    switch (this) {
      case EDGE:
        return EntityType.EDGE;
      case VERTEX:
        return EntityType.VERTEX;
      default:
        throw new IllegalArgumentException(this + " filter has no corresponding entity type.");
    }
  }
}
