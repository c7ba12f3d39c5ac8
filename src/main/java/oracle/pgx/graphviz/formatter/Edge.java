package oracle.pgx.graphviz.formatter;

import java.util.Collection;

import javax.annotation.Nonnull;

/**
 * Representation of an edge.
 *
 */
public interface Edge {
    /**
     * Return edge id.
     */
    @Nonnull
    Object getId();

    /**
     * Return source's id.
     */
    @Nonnull
    Object getSourceId();

    /**
     * Return destination's id.
     */
    @Nonnull
    Object getDestId();

    /**
     *
     * @return <code>true</code> if undirected, <code>false</code> otherwise
     */
    @Nonnull
    boolean isUndirected();

    /**
     * Return edge labels.
     *
     */
    @Nonnull
    Collection<String> getLabels();

    /**
     * Return edge properties.
     */
    @Nonnull
    Collection<Property> getProperties();


    /**
     * @return the collection of groups
     */
    @Nonnull
    Collection<String> getGroups();
}
