package oracle.pgx.common.util;

/**
 * Collection to automatically close a list of resources. Any {@link AutoCloseable} resources added to this collection
 * will be automatically closed when this collection is closed.
 *
 * @param <E> type of exception that the close method can throw
 */
public class AutoCloseableCollection<E extends Exception> extends AbstractResourceCollection<E, AutoCloseable> {

  /**
   * exceptionClass is the checked type that close() may throw directly; other checked exceptions
   * are wrapped in RuntimeException.
   */
  public AutoCloseableCollection(Class<E> exceptionClass) {
    super(exceptionClass);
  }

}
