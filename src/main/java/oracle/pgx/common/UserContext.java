package oracle.pgx.common;

import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

import oracle.pgx.common.auth.PgxRole;
import oracle.pgx.common.auth.PgxUser;

/**
 * A context with the PGX user and roles for the current thread
 */
public interface UserContext {

    /**
     * {@link UserContext} for PGX-internal tasks.
     */
    UserContext SYSTEM_USER_CONTEXT = () -> new PgxUser(null);

    /**
     * {@link UserContext} for non-{@link PgxUser#isAuthenticatedUser() authenticated}
     * users.
     */
    UserContext UNAUTHENTICATED_USER_CONTEXT = () -> PgxUser.UNAUTHENTICATED_USER;

    /**
     * @return the {@link PgxUser} for this context
     */
    PgxUser getUser();

    /**
     * Convenience for {@link PgxUser#getName()}
     *
     * @return username
     */
    default String getUserName() {
        // Implementations may return null, so every default method checks for it.
        PgxUser user = getUser();
        if (user == null)
            return null;
        return user.getName();
    }

    /**
     * Returns the roles based on the currently assumed authentication.
     *
     * @return a set of role names, an empty set if no user is active, never <code>null</code>
     */
    default Set<String> getRolesNames() {
        PgxUser user = getUser();
        if (user == null)
            return Collections.emptySet();

        // Duplicate role names collapse into one entry.
        return user.getRoles().stream().map(PgxRole::getName).collect(Collectors.toSet());
    }

}
