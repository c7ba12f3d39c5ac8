/*
 * Mutable Point2D holder whose initial value is the point (0, 0).
 */
package oracle.pgx.common;

import oracle.pgql.lang.spatial.Point2D;

public final class MutablePoint2D extends GenericMutable<Point2D> {
  public MutablePoint2D() {
    super(new Point2D(0, 0));
  }
}
