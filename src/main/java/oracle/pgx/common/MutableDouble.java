package oracle.pgx.common;

/**
 * double, mutable except for when used as HashMap key.
 * 
 */
public final class MutableDouble implements Mutable<Double> {

  private double val;

  public void set(double val) {
    this.val = val;
  }

  public double get() {
    return val;
  }

  @Override
  public void SET(Double t) {
    set(t);
  }

  @Override
  public Double GET() {
    return get();
  }

  @Override
  public long getSizeInBytes() {
    return 8;
  }

}
