package oracle.pgx.api.filter;

/**
 * Specifies how to filter.
 */
public enum FilterStrategy {
  /**
   * Auto.
   */
  AUTO,
  /**
   * Filter post.
   */
  POST,
  /**
   * Filter stream.
   */
  STREAM,
  /**
   * DB mode.
   */
  DB
}
