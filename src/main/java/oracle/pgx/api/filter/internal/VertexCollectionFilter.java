/*
 * Vertex filter backed by a collection id instead of an expression; it reports isCollectionFilter
 * true and hasExpression false.
 */
package oracle.pgx.api.filter.internal;

import com.fasterxml.jackson.annotation.JsonCreator;

import oracle.pgx.api.filter.VertexFilter;
import oracle.pgx.common.IdentifiableVertexCollection;
import oracle.pgx.common.PgxId;

public class VertexCollectionFilter extends VertexFilter implements CollectionFilter {

  private final PgxId collectionId;

  public VertexCollectionFilter(IdentifiableVertexCollection vertexCollection) {
    // Reads only the collection's id; the filter keeps no reference to the collection.
    this(vertexCollection.getId());
  }

  @JsonCreator
  public VertexCollectionFilter(PgxId vertexCollectionId) {
    // Passes a null expression, so getFilterExpression returns null and toString shows the id
    // instead.
    super(null);
    this.collectionId = vertexCollectionId;
  }

  @Override
  public PgxId getCollectionId() {
    return collectionId;
  }

  @Override
  public String toString() {
    return "VertexCollectionFilter(" + collectionId + ")";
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
