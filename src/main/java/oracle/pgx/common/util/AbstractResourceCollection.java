package oracle.pgx.common.util;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * Collection to automatically close a list of resources. Any {@link AutoCloseable} resources added to this collection
 * will be automatically closed when this collection is closed.
 *
 * @param <E> type of exception that the close method can throw
 */
public abstract class AbstractResourceCollection<E extends Exception, T extends AutoCloseable> extends AbstractCollection<T> implements AutoCloseable {

  private final Class<E> exceptionClass;
  /**
   * A concurrent deque lets resources be added or iterated while other threads do the same,
   * without a ConcurrentModificationException.
   */
  private final Collection<T> closeables = new ConcurrentLinkedDeque<>();

  /**
   * @param exceptionClass class of the exception type thrown by {@link #close()}
   */
  AbstractResourceCollection(Class<E> exceptionClass) {
    this.exceptionClass = exceptionClass;
  }

  @Override
  public final Iterator<T> iterator() {
    // The wrapper keeps resources from being taken out through the iterator, so each added
    // resource stays tracked until close.
    return new DisallowRemovalIterator(closeables.iterator());
  }

  @Override
  public void close() throws E {
    try {
      // Every resource is attempted even if some throw; their exceptions are merged.
      AutoCloseableHelper.closeAll(exceptionClass, closeables);
    } finally {
      // Clears even when closing throws, so a second close does not close the same resources
      // again.
      closeables.clear();
    }
  }

  @Override
  public final boolean add(T resource) {
    // Duplicates are kept, so a resource added twice is closed twice.
    return closeables.add(resource);
  }

  @Override
  public final int size() {
    return closeables.size();
  }

  private class DisallowRemovalIterator implements Iterator<T> {

    private Iterator<T> actualIterator;

    private DisallowRemovalIterator(Iterator<T> actualIterator) {
      this.actualIterator = actualIterator;
    }

    @Override
    public boolean hasNext() {
      return this.actualIterator.hasNext();
    }

    @Override
    public T next() {
      return this.actualIterator.next();
    }
  }
}
