/*
 * Common base for graph elements. It holds an id, labels, properties and groups. Each collection
 * is stored and returned exactly as passed, without copying, so changes made through a getter or
 * through the caller's collection are seen by every holder.
 */
package oracle.pgx.graphviz.library.graph;

import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;

abstract class Entity {
  @Nonnull
  private final Object id;
  /**
   * These fields are protected so that subclasses can read the collections directly.
   */
  @Nonnull
  protected final Collection<String> labels;
  @Nonnull
  protected final List<oracle.pgx.graphviz.formatter.Property> properties;
  @Nonnull
  protected final Collection<String> groups;

  Entity(
      @Nonnull Object id,
      @Nonnull Collection<String> labels,
      @Nonnull List<oracle.pgx.graphviz.formatter.Property> properties,
      @Nonnull Collection<String> groups) {
    this.id = id;
    this.labels = labels;
    this.properties = properties;
    this.groups = groups;
  }

  @Nonnull
  public Object getId() {
    return id;
  }

  @Nonnull
  public Collection<String> getLabels() {
    return labels;
  }

  @Nonnull
  public List<oracle.pgx.graphviz.formatter.Property> getProperties() {
    return properties;
  }

  @Nonnull
  public Collection<String> getGroups() {
    return groups;
  }
}
