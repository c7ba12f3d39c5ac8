package oracle.pgx.common;

/**
 * Representation of a vertex collection.
 */
public interface IdentifiableVertexCollection extends IdentifiableCollection {
}
