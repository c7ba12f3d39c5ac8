/*
 * Edge filter backed by a collection id instead of an expression; it reports isCollectionFilter
 * true and hasExpression false.
 */
package oracle.pgx.api.filter.internal;

import com.fasterxml.jackson.annotation.JsonCreator;

import oracle.pgx.api.filter.EdgeFilter;
import oracle.pgx.common.IdentifiableEdgeCollection;
import oracle.pgx.common.PgxId;

public class EdgeCollectionFilter extends EdgeFilter implements CollectionFilter {

  private final PgxId collectionId;

  public EdgeCollectionFilter(IdentifiableEdgeCollection edgeCollection) {
    // Reads only the collection's id; the filter keeps no reference to the collection.
    this(edgeCollection.getId());
  }

  @JsonCreator
  public EdgeCollectionFilter(PgxId edgeCollectionId) {
    // Passes a null expression, so getFilterExpression returns null and toString shows the id
    // instead.
    super(null);
    this.collectionId = edgeCollectionId;
  }

  @Override
  public PgxId getCollectionId() {
    return collectionId;
  }

  @Override
  public String toString() {
    return "EdgeCollectionFilter(" + collectionId + ")";
  }

  @Override
  public boolean hasExpression() {
    return false;
  }

  @Override
  public boolean isCollectionFilter() {
    return true;
  }
}
