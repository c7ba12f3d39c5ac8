package oracle.pgx.common;

import java.util.Collection;

/**
 * A collection that keeps its elements in insertion order without duplicates; the type class of
 * {@link oracle.pgx.common.types.CollectionType#ORDER}.
 */
public interface Order<E> extends Collection<E> {
}
