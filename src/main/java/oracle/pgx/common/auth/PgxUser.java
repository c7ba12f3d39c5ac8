/*
 * A user identity carrying a name, roles, an arbitrary context map and an optional auth token. The
 * shorter constructors default to empty roles, an empty context and no token. The user reports
 * itself as the USER kind of permission entity.
 */
package oracle.pgx.common.auth;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import oracle.pgx.common.types.AuthorizationType;

public class PgxUser implements PermissionEntity {
  /**
   * Shared placeholder with a null name. Because equality uses only the name, any user built with
   * a null name equals it.
   */
  public static final PgxUser UNAUTHENTICATED_USER = new PgxUser(null);

  private final String name;
  private final Set<PgxRole> roles;
  private final Map<Object, Object> context;
  private String authToken;

  public PgxUser(String name, Set<PgxRole> roles, Map<Object, Object> context, String authToken) {
    this.name = name;
    this.roles = roles;
    this.context = context;
    this.authToken = authToken;
  }

  public PgxUser(String name, Set<PgxRole> roles, Map<Object, Object> context) {
    this(name, roles, context, null);
  }

  public PgxUser(String name, Set<PgxRole> roles) {
    this(name, roles, Collections.emptyMap(), null);
  }

  public PgxUser(String name) {
    this(name, Collections.emptySet(), Collections.emptyMap(), null);
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public AuthorizationType getType() {
    return AuthorizationType.USER;
  }

  /**
   * Returns a read-only view over the set given to the constructor, so callers cannot add or
   * remove roles through it.
   */
  public Set<PgxRole> getRoles() {
    return Collections.unmodifiableSet(roles);
  }

  public Set<String> getRolesNames() {
    return getRoles().stream().map(PgxRole::getName).collect(Collectors.toSet());
  }

  public Map<Object, Object> getContext() {
    return context;
  }

  public String getAuthToken() {
    return authToken;
  }

  @Override
  public String toString() {
    return "PgxUser(" + name + ')';
  }

  /**
   * Identity is the name alone. Roles, context and token are ignored, so two users with the same
   * name but different roles are equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof PgxUser)) {
      return false;
    }

    PgxUser user = (PgxUser) o;
    return Objects.equals(name, user.name);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name);
  }
}
