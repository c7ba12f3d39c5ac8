package oracle.pgx.common;

/**
 * Representation of a client-facing Collection describing either vertices or edges.
 */
public interface IdentifiableCollection {
  /**
   * Returns the id of the collection, uniquely identifying returned values from other collection.
   *
   * @return id of the collection
   */
  PgxId getId();
}
