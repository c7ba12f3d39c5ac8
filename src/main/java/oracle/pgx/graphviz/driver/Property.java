package oracle.pgx.graphviz.driver;

import javax.annotation.Nonnull;

/**
 * A vertex or edge property of a graph, as a driver describes it.
 */
public interface Property {
  /**
   * Annotated non-null, so every driver must give each property a name.
   */
  @Nonnull
  String getName();

  /**
   * Whether queries may select the property for any element, so that the enhancer can add it to a
   * query.
   */
  boolean isSelectable();
}
