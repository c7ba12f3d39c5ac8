/*
 * Holds either a general server permission or a pair of file location and resource permission.
 * Each constructor fills one side and leaves the other null. isGeneralPermission and
 * isFileLocationPermission report which side is set, and toString, equals and hashCode branch on
 * the same test.
 */
package oracle.pgx.common.auth;

import java.nio.file.Path;
import java.util.Objects;

public class PgxGenericPermission {
  private final PgxGeneralPermission generalPermission;
  private final String location;
  private final PgxResourcePermission resourcePermission;

  public PgxGenericPermission(PgxGeneralPermission generalPermission) {
    this.generalPermission = generalPermission;
    location = null;
    resourcePermission = null;
  }

  /**
   * The path is stored in its string form, so a Path and an equal string give equal permissions.
   */
  public PgxGenericPermission(Path location, PgxResourcePermission resourcePermission) {
    this(location.toString(), resourcePermission);
  }

  public PgxGenericPermission(String location, PgxResourcePermission resourcePermission) {
    generalPermission = null;
    this.location = location;
    this.resourcePermission = resourcePermission;
  }

  public boolean isGeneralPermission() {
    return generalPermission != null;
  }

  /**
   * Both parts must be set, so an instance built with a null location is neither a general nor a
   * file-location permission.
   */
  public boolean isFileLocationPermission() {
    return location != null && resourcePermission != null;
  }

  public PgxGeneralPermission getGeneralPermission() {
    return generalPermission;
  }

  public String getLocation() {
    return location;
  }

  public PgxResourcePermission getResourcePermission() {
    return resourcePermission;
  }

  @Override
  public String toString() {
    if (isGeneralPermission()) {
      return generalPermission.toString();
    } else {
      // The file-location form renders as {location: permission}, e.g. {/data: READ}.
      return "{" + location.toString() + ": " + resourcePermission.toString() + "}";
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof PgxGenericPermission)) {
      return false;
    }
    PgxGenericPermission other = (PgxGenericPermission) o;
    // Only the side that is set is compared: two general permissions by their enum value, and
    // otherwise by both location and resource permission.
    if (isGeneralPermission()) {
      return other.isGeneralPermission() && getGeneralPermission().equals(other.getGeneralPermission());
    } else {
      return other.isFileLocationPermission() && getLocation().equals(other.getLocation())
          && getResourcePermission().equals(other.getResourcePermission());
    }
  }

  @Override
  public int hashCode() {
    if (isGeneralPermission()) {
      return Objects.hash(getGeneralPermission());
    } else {
      return Objects.hash(getLocation(), getResourcePermission());
    }
  }
}
