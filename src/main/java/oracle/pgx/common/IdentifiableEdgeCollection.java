package oracle.pgx.common;

/**
 * Representation of an edge collection.
 */
public interface IdentifiableEdgeCollection extends IdentifiableCollection {
}
