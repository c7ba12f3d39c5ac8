/*
 * Server-wide permission levels, each answering a set of allows checks. Most checks match exactly
 * one constant, but a few accept two, so a broader constant also grants a narrower action. For
 * example, managing the server also permits reading server info.
 */
package oracle.pgx.common.auth;

public enum PgxGeneralPermission {
  NONE,
  SESSION_CREATE,
  SESSION_NEW_GRAPH,
  SESSION_GET_PUBLISHED_GRAPH,
  SESSION_ADD_PUBLISHED_GRAPH,
  SESSION_COMPILE_ALGORITHM,
  SERVER_GET_INFO,
  SERVER_MANAGE,
  SESSION_READ_MODEL,
  SESSION_MODIFY_MODEL;

  /**
   * Every constant except NONE prints with a PGX_ prefix, e.g. SERVER_MANAGE prints as
   * PGX_SERVER_MANAGE, while NONE prints unchanged.
   */
  @Override
  public String toString() {
    if (this == NONE) {
      return super.toString();
    } else {
      return "PGX_" + super.toString();
    }
  }

  public boolean allowsSessionCreate() {
    return this == SESSION_CREATE;
  }

  public boolean allowsCreateGraph() {
    return this == SESSION_NEW_GRAPH;
  }

  /**
   * Permission to publish a graph includes fetching published graphs, so
   * SESSION_ADD_PUBLISHED_GRAPH passes here too.
   */
  public boolean allowsGetPublishedGraph() {
    switch (this) {
      case SESSION_GET_PUBLISHED_GRAPH:
      case SESSION_ADD_PUBLISHED_GRAPH:
        return true;
      default:
        return false;
    }
  }

  public boolean allowsPublishGraph() {
    return this == SESSION_ADD_PUBLISHED_GRAPH;
  }

  public boolean allowsCompileAlgorithm() {
    return this == SESSION_COMPILE_ALGORITHM;
  }

  /**
   * SERVER_MANAGE also grants reading server info.
   */
  public boolean allowsGetServerInfo() {
    switch (this) {
      case SERVER_GET_INFO:
      case SERVER_MANAGE:
        return true;
      default:
        return false;
    }
  }

  public boolean allowsManageServer() {
    return this == SERVER_MANAGE;
  }

  public boolean allowsMlModelReading() {
    switch (this) {
      case SESSION_READ_MODEL:
        return true;
      default:
        return false;
    }
  }

  /**
   * Inference accepts both the read and the modify model permission, whereas reading and training
   * each accept only one of them.
   */
  public boolean allowsMlModelInference() {
    switch (this) {
      case SESSION_READ_MODEL:
      case SESSION_MODIFY_MODEL:
        return true;
      default:
        return false;
    }
  }

  public boolean allowsMlModelTraining() {
    switch (this) {
      case SESSION_MODIFY_MODEL:
        return true;
      default:
        return false;
    }
  }

  public boolean allowsMlModelStoring() {
    switch (this) {
      case SESSION_MODIFY_MODEL:
        return true;
      default:
        return false;
    }
  }

  /**
   * Creating, storing and loading frames all reuse the SESSION_NEW_GRAPH permission.
   */
  public boolean allowsCreateFrame() {
    return this == SESSION_NEW_GRAPH;
  }

  public boolean allowsStoreFrame() {
    return this == SESSION_NEW_GRAPH;
  }

  public boolean allowsLoadFrame() {
    return this == SESSION_NEW_GRAPH;
  }
}
