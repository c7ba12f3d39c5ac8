/*
 * A permission entity of type ROLE identified only by its name, so roles with the same name are
 * interchangeable as map keys or set members.
 */
package oracle.pgx.common.auth;

import java.util.Objects;

import oracle.pgx.common.types.AuthorizationType;

/**
 * A role that users hold; equality uses only the name.
 */
public class PgxRole implements PermissionEntity {
  private final String name;

  public PgxRole(String name) {
    this.name = name;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public AuthorizationType getType() {
    return AuthorizationType.ROLE;
  }

  @Override
  public String toString() {
    return "PgxRole(" + name + ')';
  }

  @Override
  public boolean equals(Object o) {
    // The comparison is case-sensitive, and a null name is allowed: two roles with null names are
    // equal.
    return o instanceof PgxRole && Objects.equals(name, ((PgxRole) o).name);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(name);
  }
}
