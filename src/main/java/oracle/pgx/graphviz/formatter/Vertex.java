package oracle.pgx.graphviz.formatter;

import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Representation of a vertex.
 */
public interface Vertex {
    /**
     * Gets the vertex ID.
     *
     * @return vertex id.
     */
    @Nonnull
    Object getId();

    /**
     * Gets the vertex labels.
     *
     * @return vertex labels.
     */
    @Nonnull
    Collection<String> getLabels();

    /**
     * Gets the vertex properties.
     *
     * @return vertex properties.
     */
    @Nonnull
    List<Property> getProperties();

    /**
     * @return the collection of groups
     */
    @Nonnull
    Collection<String> getGroups();
}
