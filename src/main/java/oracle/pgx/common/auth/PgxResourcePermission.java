package oracle.pgx.common.auth;

public enum PgxResourcePermission {
  // NOTE The order of resource permissions must be respected, since .ordinal() and compareTo class
  // rely on this. So resource permissions with lower order from this enum should also provide less
  // permissions eg READ is stronger than NONE

  /**
   * Allow neither reading, nor writing
   */
  NONE,
  /**
   * Allow reading, but not writing
   */
  READ,
  /**
   * Allow writing
   */
  WRITE,
  /**
   * Allow reading and exporting
   */
  EXPORT,
  /**
   * Allow reading, exporting and managing the resource
   */
  MANAGE;

  /**
   * Strength follows declaration order. On a tie b is returned, e.g. getStrongest(READ, READ)
   * gives the second argument.
   */
  public static PgxResourcePermission getStrongest(PgxResourcePermission a,
      PgxResourcePermission b) {
    if (a.compareTo(b) > 0) {
      return a;
    } else {
      return b;
    }
  }

  /**
   * WRITE allows read but not inspect; NONE allows neither.
   */
  public boolean allowsInspect() {
    switch (this) {
      case NONE:
      case WRITE:
        return false;
      default:
        return true;
    }
  }

  public boolean allowsRead() {
    return this != NONE;
  }

  /**
   * Only WRITE allows writing; EXPORT and MANAGE do not.
   */
  public boolean allowsWrite() {
    return this == WRITE;
  }

  /**
   * MANAGE includes export.
   */
  public boolean allowsExport() {
    switch (this) {
      case EXPORT:
      case MANAGE:
        return true;
      default:
        return false;
    }
  }

  public boolean allowsManage() {
    return this == MANAGE;
  }

}
