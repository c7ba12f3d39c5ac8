/*
 * A display vertex that passes its id, labels, properties and group names to Entity, and returns
 * the inherited fields through the vertex interface.
 */
package oracle.pgx.graphviz.library.graph;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import javax.annotation.Nonnull;

public class Vertex extends Entity implements oracle.pgx.graphviz.formatter.Vertex
{
  public Vertex(@Nonnull Object id, @Nonnull Collection<String> labels, @Nonnull List<oracle.pgx.graphviz.formatter.Property> properties, @Nonnull Collection<String> groups)
  {
    super(id, labels, properties, groups);
  }

  @Override
  public Collection<String> getLabels() {
    return labels;
  }

  @Override
  public Collection<String> getGroups() {
    return groups;
  }

  @Override
  public List<oracle.pgx.graphviz.formatter.Property> getProperties() { return properties; }

  @Nonnull
  public static Vertex fromResult(Object id, Collection<String> labels, List<oracle.pgx.graphviz.formatter.Property> properties)
  {
    // Starts with an empty, mutable group set, which GraphBuilder's extractWithCache fills with
    // variable names after creation.
    return new Vertex(id, labels, properties, new HashSet<>());
  }
}
