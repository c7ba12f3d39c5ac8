/*
 * Marks a permission entity as a user or a role. Each constant maps to its entity class and to a
 * lowercase key such as user or role.
 */
package oracle.pgx.common.types;

import oracle.pgx.common.auth.PermissionEntity;
import oracle.pgx.common.auth.PgxRole;
import oracle.pgx.common.auth.PgxUser;

public enum AuthorizationType implements Type {
  USER(PgxUser.class),
  ROLE(PgxRole.class);

  private final Class<? extends PermissionEntity> permissionEntityClass;

  AuthorizationType(Class<? extends PermissionEntity> permissionEntityClass) {
    this.permissionEntityClass = permissionEntityClass;
  }

  @Override
  public Class<?> getTypeClass() {
    return this.permissionEntityClass;
  }

  @Override
  public String toKey() {
    return this.name().toLowerCase();
  }
}
