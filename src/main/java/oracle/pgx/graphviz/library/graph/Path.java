/*
 * An immutable source and destination id pair that GraphBuilder records from a row's path endpoint
 * columns.
 */
package oracle.pgx.graphviz.library.graph;

class Path implements oracle.pgx.graphviz.formatter.Path
{
  private final Object src;
  private final Object dest;

  Path(Object src, Object dest) {
    this.src = src;
    this.dest = dest;
  }

  @Override
  public Object getDest() {
    return this.dest;
  }

  @Override
  public Object getSrc() {
    return this.src;
  }
}
