package oracle.pgx.common.util;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Thread affined storage similar to {@link java.lang.ThreadLocal}, however it can hold the thread
 * specific values after the affined thread completed. This allows other threads to clear the data.
 *
 * @param <T> The type of the data associated with a thread.
 */
public class SafeThreadLocal<T> {

    /**
     * Keyed by Thread object, so entries stay alive after their threads end until remove or clear
     * is called.
     */
    private final ConcurrentHashMap<Thread, T> threadLocals = new ConcurrentHashMap<>();

    static final class SafeSuppliedThreadLocal<T> extends SafeThreadLocal<T> {

        private final Supplier<? extends T> supplier;

        SafeSuppliedThreadLocal(Supplier<? extends T> supplier) {
            this.supplier = Objects.requireNonNull(supplier);
        }

        @Override
        protected T initialValue() {
            return supplier.get();
        }
    }

    /**
     * Creates a SafeThreadLocal with an initial value supplied by the specified supplier.
     *
     * @param supplier provides the initial value.
     * @param <S> type of SafeThreadLocal.
     * @return newly created SafeThreadLocal.
     */
    public static <S> SafeThreadLocal<S> withInitial(Supplier<? extends S> supplier) {
        return new SafeSuppliedThreadLocal<>(supplier);
    }

    /**
     * Creates an instance of {@link SafeThreadLocal}.
     */
    public SafeThreadLocal() { }

    /**
     * Returns an initial value to a stored object, e.g. used if data is retrieved before they were
     * set via {@link #set(Object)}.
     *
     * @return null by default.
     */
    protected T initialValue() {
        return null;
    }

    /**
     * Returns the data stored for the current thread or the default value
     * initialized via {@link #initialValue()}.
     *
     * @return thread affined data.
     */
    public T get() {
        Thread t = Thread.currentThread();
        // A null initial value is never stored, because computeIfAbsent skips null results, so
        // each get with no value set calls initialValue again.
        return threadLocals.computeIfAbsent(t, thread -> initialValue());
    }

    /**
     * Sets the current thread affined data.
     *
     * @param value data to store for the thread.
     */
    public void set(T value) {
        // Setting null removes the entry, since ConcurrentHashMap cannot hold null values.
        if (value == null) {
            remove();
        } else {
            Thread t = Thread.currentThread();
            threadLocals.put(t, value);
        }
    }

    /**
     * Removes all thread local data for the current thread.
     */
    public void remove() {
        Thread t = Thread.currentThread();
        threadLocals.remove(t);
    }

    /**
     * Calls the provided consumer and clears any stored data. An exception is thrown if the
     * {@code clearCall} threw any exceptions.
     *
     * @param clearCall The call back to process the values.
     */
    public void clear(Consumer<? super T> clearCall) {
        Exception clearException = null;
        // Every value is passed to clearCall even if earlier ones fail; the first failure is kept
        // and later ones are added to it as suppressed.
        for (T value: threadLocals.values()) {
            try {
                clearCall.accept(value);
            } catch (Exception e) {
                if (clearException == null) {
                    clearException = e;
                } else {
                    clearException.addSuppressed(e);
                }
            }
        }

        // Runs after all callbacks, so the map is emptied even when some callbacks threw; values
        // set concurrently during the loop may be dropped without a callback.
        threadLocals.clear();

        if (clearException != null) {
            throw new IllegalStateException(clearException);
        }
    }
}
