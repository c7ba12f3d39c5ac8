package oracle.pg.rdbms;

/**
 * Status of the ADB Graph environment, as Graph Studio reports it.
 */
public enum EnvironmentStatus {
  DETACHED,
  ATTACHING,
  ATTACHED,
  RESTARTING,
  DETACHING
}
