/*
 * Stand-in for the PGQL library's connection between two vertices (the library itself can't be
 * used here): an edge or a path.
 */
package oracle.pgql.lang.ir;

public abstract class VertexPairConnection extends QueryVariable {
  private final QueryVertex src;
  private final QueryVertex dst;
  private final Direction direction;

  protected VertexPairConnection(String name, boolean anonymous, QueryVertex src, QueryVertex dst,
      Direction direction) {
    super(name, anonymous);
    this.src = src;
    this.dst = dst;
    this.direction = direction;
  }

  public QueryVertex getSrc() {
    return src;
  }

  public QueryVertex getDst() {
    return dst;
  }

  public Direction getDirection() {
    return direction;
  }
}
