package oracle.pgx.common.types;

/**
 * Ways an engine may support entity IDs; see each constant.
 */
public enum IdStrategy {
  /**
   * The engine does not support ID lookups
   */
  NO_IDS,
  /**
   * The engine cannot generate IDs, the backend data source may store user provided IDs
   */
  KEYS_AS_IDS,
  /**
   * The engine can generate IDs, but they are not stable
   */
  UNSTABLE_GENERATED_IDS,
  /**
   * The graph supports populating ids using a graph partitions file
   */
  PARTITIONED_IDS,
}
