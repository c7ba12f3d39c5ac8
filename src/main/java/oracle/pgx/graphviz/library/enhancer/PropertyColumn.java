/*
 * Immutable value that pairs a SELECT projection element with a property name and a selected flag.
 * It is built only from within this package, because the constructor is package-private.
 */
package oracle.pgx.graphviz.library.enhancer;

import javax.annotation.Nonnull;

import oracle.pgql.lang.ir.ExpAsVar;

public class PropertyColumn {
  @Nonnull
  private final ExpAsVar expAsVar;

  @Nonnull
  private final String propertyName;

  private final boolean selected;

  PropertyColumn(@Nonnull ExpAsVar expAsVar, String propertyName, boolean selected) {
    this.expAsVar = expAsVar;
    this.propertyName = propertyName;
    this.selected = selected;
  }

  @Nonnull
  public ExpAsVar getExpAsVar() {
    return this.expAsVar;
  }

  @Nonnull
  public String getPropertyName() {
    return this.propertyName;
  }

  public boolean isSelected() {
    return this.selected;
  }
}
