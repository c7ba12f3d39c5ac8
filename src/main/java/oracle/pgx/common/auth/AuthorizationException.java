/*
 * Unchecked exception for denied access; its message is given directly or built from an
 * error-message key filled with the user and the missing permission or resource.
 */
package oracle.pgx.common.auth;

import oracle.pgx.common.util.ErrorMessages;

public class AuthorizationException extends RuntimeException {

  public AuthorizationException(String message) {
    super(message);
  }

  public AuthorizationException(PgxUser user, PgxGeneralPermission permission) {
    this(ErrorMessages.getMessage("AUTH_MISSING_PRIVILEGE", user, permission));
  }

  public AuthorizationException(PgxUser user, PgxResource resource) {
    this(ErrorMessages.getMessage("AUTH_INSUFFICIENT_PRIVILEGES", user, resource));
  }
}
