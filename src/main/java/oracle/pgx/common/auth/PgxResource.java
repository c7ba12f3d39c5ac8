package oracle.pgx.common.auth;

/**
 * This is a minimal interface needed for authorization.
 */
public interface PgxResource {

  /**
   * Kind of object an authorization check is made against.
   */
  enum Type {
    STORAGE,
    API,
    GRAPH,
    SESSION,
    CONTROL_FUTURE
  }

  Type getResourceType();
}
