package oracle.pgx.graphviz.formatter;

import java.util.Collection;

import javax.annotation.Nonnull;

/**
 * Representation of a graph.
 *
 */
public interface Graph {
    /**
     * Gets the vertices collection of a graph.
     *
     * @return the vertices collection of a graph.
     */
    @Nonnull
    Collection<Vertex> getVertices();

    /**
     * Gets the edges of a graph.
     *
     * @return the edges of a graph.
     */
    @Nonnull
    Collection<Edge> getEdges();

    /**
     * Gets the paths of a graph.
     *
     * @return the paths of a graph.
     */
    @Nonnull
    Collection<Path> getPaths();
}
