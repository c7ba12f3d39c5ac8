/*
 * Stand-in for the PGQL library's ONE ROW PER STEP clause (the library itself can't be used here):
 * the variables bound to each step of a path.
 */
package oracle.pgql.lang.ir.unnest;

import oracle.pgql.lang.ir.QueryEdge;
import oracle.pgql.lang.ir.QueryVertex;

public class OneRowPerStep implements RowsPerMatch {
  private final QueryVertex vertex1;
  private final QueryEdge edge;
  private final QueryVertex vertex2;

  public OneRowPerStep(QueryVertex vertex1, QueryEdge edge, QueryVertex vertex2) {
    this.vertex1 = vertex1;
    this.edge = edge;
    this.vertex2 = vertex2;
  }

  public QueryVertex getVertex1() {
    return vertex1;
  }

  public QueryEdge getEdge() {
    return edge;
  }

  public QueryVertex getVertex2() {
    return vertex2;
  }

  @Override
  public RowsPerMatchType getRowsPerMatchType() {
    return RowsPerMatchType.ONE_ROW_PER_STEP;
  }
}
