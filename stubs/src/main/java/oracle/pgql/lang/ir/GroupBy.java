/*
 * Stand-in for the PGQL library's GROUP BY clause (the library itself can't be used here).
 */
package oracle.pgql.lang.ir;

import java.util.List;

public class GroupBy {
  private final List<ExpAsVar> elements;

  public GroupBy(List<ExpAsVar> elements) {
    this.elements = elements;
  }

  public List<ExpAsVar> getElements() {
    return elements;
  }

  @Override
  public String toString() {
    return "GROUP BY " + PgqlUtils.join(elements);
  }
}
