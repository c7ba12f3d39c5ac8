/*
 * Implemented by filters whose input is a stored collection identified by id.
 */
package oracle.pgx.api.filter.internal;

import oracle.pgx.common.PgxId;

public interface CollectionFilter {

  public PgxId getCollectionId();
}
