package oracle.pgx.common;

/**
 * Ids are Strings here, unlike the PgxId of IdentifiableCollection.
 */
public interface IdentifiableResultSet {
  /**
   * Returns the id of the result set, uniquely identifying this result compared to others produced
   * in the past
   *
   * @return id of the result set
   */
  String getId();
}
