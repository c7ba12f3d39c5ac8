/*
 * Stand-in for the PGQL library's Point2D (the library itself can't be used here): a point of a
 * 2D Cartesian space.
 */
package oracle.pgql.lang.spatial;

public class Point2D {
  private final double x;
  private final double y;

  public Point2D(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  @Override
  public String toString() {
    return "POINT(" + x + " " + y + ")";
  }
}
