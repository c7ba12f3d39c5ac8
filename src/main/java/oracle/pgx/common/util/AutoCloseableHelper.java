package oracle.pgx.common.util;

import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;

/**
 * All closeAll overloads try to close every element before throwing, so one failure does not leave
 * the rest open.
 */
public final class AutoCloseableHelper {

  // private constructor to prevent instantiation
  private AutoCloseableHelper() {
  }

  /**
   * Closes all the given {@link AutoCloseable}s, wrapping thrown exceptions in a {@code RuntimeException} if necessary.
   *
   * @param closeables
   *          the {@link AutoCloseable}s to close
   *
   * @see #closeAll(Class, AutoCloseable...)
   */
  public static void closeAll(AutoCloseable... closeables) {
    // RuntimeException as the target means checked exceptions get wrapped.
    closeAll(RuntimeException.class, closeables);
  }

  /**
   * Closes all the given {@link AutoCloseable}s, wrapping thrown exceptions in a {@code RuntimeException} if necessary.
   *
   * @param closeables
   *          the {@link AutoCloseable}s to close
   *
   * @see #closeAll(Class, AutoCloseable...)
   */
  public static void closeAll(MemoryResource... closeables) {
    closeAll(RuntimeException.class, closeables);
  }

  /**
   * Closes all the given closeables, propagating exceptions as follows:
   *
   * <ul>
   * <li>If a closeable throws a {@link Throwable} that is an instance of {@code exceptionClass}, it is thrown directly.</li>
   * <li>If a closeable throws a {@link RuntimeException}, it will be thrown directly.</li>
   * <li>If a closeable throws an {@link Error}, it will be thrown directly.</li>
   * <li>Any other throwable is wrapped in a {@code RuntimeException}.</li>
   * <li>If multiple closeables throw exceptions, they are combined into one throwable via suppressed exceptions, which
   * is then propagated by the rules above.</li>
   * </ul>
   *
   * @param exceptionClass
   *          the class of exception to be thrown if a closeable throws an exception
   * @param closeables
   *          the {@link AutoCloseable}s to close
   *
   * @throws E
   *           if an exception of that type was thrown during a close method.
   */
  public static <E extends Exception> void closeAll(Class<E> exceptionClass, AutoCloseable... closeables) throws E {
    // A null array is a no-op; null elements are skipped later by closeQuietly.
    if (closeables != null) {
      closeAll(exceptionClass, Arrays.asList(closeables));
    }
  }

  /**
   * Closes all the given {@link AutoCloseable}s, wrapping thrown exceptions in a {@code RuntimeException} if necessary.
   *
   * @param closeables
   *          the {@link AutoCloseable}s to close
   *
   * @see #closeAll(Class, Iterable)
   */
  public static void closeAll(Iterable<? extends MemoryResource> closeables) {
    closeAll(RuntimeException.class, closeables);
  }

  /**
   * Closes all the given closeables, propagating exceptions as follows:
   * <ul>
   *   <li>If a closeable throws a Throwable that is an instance of {@code exceptionClass}, it is thrown directly</li>
   *   <li>If a closeable throws a RuntimeException, it will be thrown directly</li>
   *   <li>If a closeable throws an Error, it will be thrown directly</li>
   *   <li>Any other throwable is wrapped in a RuntimeException</li>
   *   <li>If multiple closeables throw exceptions, they are combined into one throwable via suppressed exceptions,
   *   which is then propagated by the rules above</li>
   * </ul>
   * @param exceptionClass the class of exception to be thrown if a closeable throws an exception
   * @param closeables the closeables to close
   * @throws E the one Throwable compiled from all throwables that were thrown during close, if of that type
   */
  public static <E extends Exception> void closeAll(Class<E> exceptionClass, Iterable<? extends AutoCloseable> closeables) throws E {
    // Nothing is thrown until every closeable has been tried.
    Throwable throwable = closeQuietly(closeables);
    if (throwable != null) {
      propagateThrowable(exceptionClass, throwable);
    }
  }

  /**
   * Closes all the given {@link AutoCloseable}s, wrapping thrown exceptions in a {@code RuntimeException} if necessary.
   *
   * @param closeables
   *          the {@link AutoCloseable}s to close
   *
   * @see #closeAll(Class, Iterable...)
   */
  @SafeVarargs
  public static void closeAll(Iterable<? extends MemoryResource>... closeables) {
    closeAll(RuntimeException.class, closeables);
  }

  /**
   * Closes all the given closeables, propagating exceptions as follows:
   * <ul>
   * <li>If a closeable throws a {@link Throwable} that is an instance of {@code exceptionClass}, it is thrown directly</li>
   * <li>If a closeable throws a {@link RuntimeException}, it will be thrown directly</li>
   * <li>If a closeable throws an {@link Error}, it will be thrown directly</li>
   * <li>Any other throwable is wrapped in a {@code RuntimeException}</li>
   * <li>If multiple closeables throw exceptions, they are combined into one throwable via suppressed exceptions, which
   * is then propagated by the rules above</li>
   * </ul>
   *
   * @param exceptionClass the class of exception to be thrown if a closeable throws an exception
   * @param closeables the closeables to close
   * @throws E the one Throwable compiled from all throwables that were thrown during close, if of that type
   */
  @SafeVarargs
  public static <E extends Exception> void closeAll(Class<E> exceptionClass, Iterable<? extends AutoCloseable>... closeables) throws E {
    if (closeables == null) {
      return;
    }
    // Null iterables are skipped. The first failing iterable's throwable becomes the primary one,
    // and later ones are added as suppressed.
    Optional<Throwable> throwable = Arrays.stream(closeables)
        .filter(Objects::nonNull)
        .map(AutoCloseableHelper::closeQuietly)
        .filter(Objects::nonNull)
        .reduce(AutoCloseableHelper::combineThrowables);
    if (throwable.isPresent()) {
      propagateThrowable(exceptionClass, throwable.get());
    }
  }

  /**
   * Closes all the given {@link AutoCloseable}s, wrapping thrown exceptions in a {@code RuntimeException} if necessary.
   *
   * @param closeables
   *          the {@link AutoCloseable}s to close
   *
   * @see #closeAll(Class, AutoCloseable[]...)
   */
  public static void closeAll(MemoryResource[]... closeables) {
    closeAll(RuntimeException.class, closeables);
  }

  /**
   * Closes all the given closeables, propagating exceptions as follows:
   *
   * <ul>
   * <li>If a closeable throws a {@link Throwable} that is an instance of {@code exceptionClass}, it is thrown directly.</li>
   * <li>If a closeable throws a {@link RuntimeException}, it will be thrown directly.</li>
   * <li>If a closeable throws an {@link Error}, it will be thrown directly.</li>
   * <li>Any other throwable is wrapped in a {@code RuntimeException}.</li>
   * <li>If multiple closeables throw exceptions, they are combined into one throwable via suppressed exceptions, which
   * is then propagated by the rules above.</li>
   * </ul>
   *
   * @param exceptionClass
   *          the class of exception to be thrown if a closeable throws an exception
   * @param closeables
   *          the {@link AutoCloseable}s to close
   *
   * @throws E
   *           if an exception of that type was thrown during a close method.
   */
  public static <E extends Exception> void closeAll(Class<E> exceptionClass, AutoCloseable[]... closeables) throws E {
    if (closeables == null) {
      return;
    }
    Optional<Throwable> throwable = Arrays.stream(closeables)
        .filter(Objects::nonNull)
        .map(closeableArray -> closeQuietly(Arrays.asList(closeableArray)))
        .filter(Objects::nonNull)
        .reduce(AutoCloseableHelper::combineThrowables);
    if (throwable.isPresent()) {
      propagateThrowable(exceptionClass, throwable.get());
    }
  }

  /**
   * Closes all of the given closeables quietly -- captures any exceptions as they occur, and returns a single
   * combined exception with the results.
   *
   * @param closeables A list of closeables to close quietly
   * @return a combined exception (capturing all the previous exceptions)
   */
  @Nullable
  private static Throwable closeQuietly(Iterable<? extends AutoCloseable> closeables) {
    if (closeables == null) {
      return null;
    }
    Throwable throwable = null;
    for (AutoCloseable closeable : closeables) {
      if (closeable == null) {
        continue;
      }
      try {
        closeable.close();
      } catch (Throwable t) {
        // The first exception stays primary and later ones become suppressed, which keeps the
        // original cause at the top.
        throwable = combineThrowables(t, throwable);
      }
    }
    return throwable;
  }

  private static RuntimeException propagate(Throwable throwable) {
    throwIfUnchecked(throwable);
    // Reached only for checked throwables that are not of the declared type.
    throw new RuntimeException(throwable);
  }

  private static void throwIfUnchecked(Throwable throwable) {
    if (throwable instanceof RuntimeException) {
      throw (RuntimeException) throwable;
    }
    if (throwable instanceof Error) {
      throw (Error) throwable;
    }
  }

  private static <X extends Throwable> void propagateIfPossible(Throwable throwable, Class<X> declaredType) throws X {
    if (throwable != null) {
      if (declaredType.isInstance(throwable)) {
        // Checked first, so a declared RuntimeException subtype is thrown as itself.
        throw declaredType.cast(throwable);
      }
      throwIfUnchecked(throwable);
    }
  }

  private static <E extends Exception> void propagateThrowable(Class<E> exceptionClass, Throwable throwable) throws E {
    AutoCloseableHelper.propagateIfPossible(throwable, exceptionClass);
    // Always throws, so this method never returns normally.
    AutoCloseableHelper.propagate(throwable);
  }

  /**
   * Combine additional and existing throwables into a single throwable.
   *
   * @param additional the new throwable to combine (non null)
   * @param existing the original throwable (possibly null)
   * @return a non null throwable (combined, or the new throwable)
   */
  private static Throwable combineThrowables(Throwable additional, Throwable existing) {
    if (existing == null) {
      existing = additional;
    } else if (additional != existing) {
      existing.addSuppressed(additional);
    }
    return existing;
  }
}
