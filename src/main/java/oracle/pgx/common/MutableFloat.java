package oracle.pgx.common;

/**
 * MutableFloat, mutable except for when used as HashMap key.
 * 
 */
public final class MutableFloat implements Mutable<Float> {

  private float val;

  public void set(float val) {
    this.val = val;
  }

  public float get() {
    return val;
  }

  @Override
  public void SET(Float t) {
    set(t);
  }

  @Override
  public Float GET() {
    return get();
  }

  @Override
  public long getSizeInBytes() {
    return 4;
  }

}
