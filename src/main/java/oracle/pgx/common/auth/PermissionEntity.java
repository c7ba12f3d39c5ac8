package oracle.pgx.common.auth;

import oracle.pgx.common.types.AuthorizationType;

/**
 * Common view of users and roles; getType tells which one an instance is.
 */
public interface PermissionEntity {
  /**
   * May be null, as for PgxUser.UNAUTHENTICATED_USER.
   */
  String getName();

  /**
   * Retrieves the type of this permission entity, i.e. whether it is a user or a role.
   *
   * @return the type of the permission entity
   */
  AuthorizationType getType();
}
