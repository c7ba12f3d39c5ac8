/*
 * Stand-in for the PGQL library's SELECT clause (the library itself can't be used here).
 */
package oracle.pgql.lang.ir;

import java.util.List;

public class Projection {
  private final boolean distinct;
  private final List<ExpAsVar> elements;

  public Projection(boolean distinct, List<ExpAsVar> elements) {
    this.distinct = distinct;
    this.elements = elements;
  }

  public boolean isDistinct() {
    return distinct;
  }

  public List<ExpAsVar> getElements() {
    return elements;
  }

  @Override
  public String toString() {
    return "SELECT " + (distinct ? "DISTINCT " : "") + PgqlUtils.join(elements);
  }
}
