package oracle.pgx.graphviz.library.watcher;

import com.google.common.collect.Maps;

import java.time.Duration;
import java.time.Instant;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The actual watchdog service implementation. Instances of this class are returned
 * to the interpreter using the service through handles of the Interpreter, and should
 * by contract only be usable while the Interpreter is alive, and should not be accessed once
 * the Interpreter exists.
 *
 * For all practical purposes the implementation does nothing until the Interpreter calls
 * {@link #enter} to flag that it is doing something, and should get this interrupted if waits too long.
 * When the Interpreter's code completes, it then calls {@link Watcher#close()} on the reference
 * returned by {@link #enter} to indicate it has finished its task without interruption.
 *
 * @param <T> type that allows the callers to differentiate the different interruptable tasks
 * that each of their Interpreter instances run.
 */
public final class Watchdog<T> {
    private static final Logger LOG = LoggerFactory.getLogger(Watchdog.class);

    private final Map<T, Watcher> watcherForKey = Maps.newConcurrentMap();
    private final Instant timeout;
    private final WatchdogManager manager;
    private final int owner;
    private volatile boolean shutdown;

    Watchdog(WatchdogManager manager, int owner) {
        this.manager = manager;
        // Long.MAX_VALUE milliseconds is the latest representable instant, so the delay reported
        // to the queue is as long as a long allows.
        this.timeout = Instant.ofEpochMilli(Long.MAX_VALUE);
        this.owner = owner;
    }

    Duration timeout() {
        return Duration.ofMillis(timeout.toEpochMilli());
    }

    int owner() { return owner; }

    /**
     * The handle through which that Interpreter is notified that it might be
     * interrupted and is informed about the set timeout.
     * <p>
     * The caller is expected to call {@link Watcher#close()} when it completes its task
     * in non-erroneous mode to reset the timer.
     */
    public final class Watcher implements AutoCloseable, DelayCancellable {
        final String logRecord;
        final T key;
        final Thread thread;
        private volatile boolean closed;
        private Kill kill;
        private final AtomicBoolean explicitlyCancelled;

        public Watcher(String logRecord, T key, Thread thread, AtomicBoolean explicitlyCancelled) {
            this.logRecord = logRecord;
            this.key = key;
            this.thread = thread;
            this.explicitlyCancelled = explicitlyCancelled;
        }

        @Override
        public boolean timeout() {
            LOG.info("Timeout cancel {} for {}", key, logRecord);
            return cancel();
        }

        boolean explicitlyCancel() {
            explicitlyCancelled.set(true);
            return cancel();
        }

        @Override
        public boolean cancel() {
            // A closed watcher is never interrupted; the result is true only if this call finds
            // the thread not yet interrupted.
            boolean result = !closed;
            if (result) {
                result = !thread.isInterrupted();
                thread.interrupt();
                // The lock ensures at most one Kill per watcher is created and enqueued, even when
                // a timeout and an explicit cancel race.
                synchronized (this) {
                    if (kill == null) {
                        kill = new Kill();
                        manager.enqueue(kill);
                    }
                }
                LOG.info("Cancel {} with result {} for '{}'", key, result, logRecord);
                return result;
            } else {
                return false;
            }
        }

        @Override
        public void close() {
            // Setting closed first turns any cancel or Kill that fires during the removals below
            // into a no-op.
            closed = true;
            manager.dequeue(this);
            Kill k = null;
            // Reads kill under the same lock cancel uses to create it.
            synchronized (this) {
                k = this.kill;
            }
            if (k != null) {
                manager.dequeue(k);
            }
            // Only the watcher currently registered for its key may close; a later enter with the
            // same key replaces the entry, and closing the earlier watcher then throws, once it has
            // left the queue.
            if (!watcherForKey.remove(key, this)) {
                throw new IllegalArgumentException("Trying to close the wrong interpreter");
            }

            LOG.debug("Stop watching {} for '{}'", key, logRecord);
        }

        // Not synchronized: the queue calls this under its own lock, and cancel enqueues under
        // this watcher's lock, so locking here too could deadlock.
        @Override
        public long getDelay(TimeUnit unit) {
            return unit.convert(timeout.toEpochMilli(), TimeUnit.MILLISECONDS);
        }

        class Kill implements DelayCancellable {
            @Override
            public boolean cancel() {
                boolean result = !closed;
                if (result) {
                    LOG.warn("Brutally kill {} for {}", key, Watcher.this.logRecord);
                    thread.stop();
                }
                return result;
            }

            @Override
            public long getDelay(TimeUnit unit) {
                return unit.convert(timeout.toEpochMilli(), TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Registers a given Interpreter as having a task that might need to be interrupted.
     *
     * @param key the key that is used by the interpreter to indicate which of a number of possible tasks it runs is
     *            actually a candidate for cancellation.
     * @return the handle that the caller can use to inform the watchdog that its work is done.
     */
    public Watchdog<T>.Watcher enter(String logRecord, T key, AtomicBoolean cancelled) {
        if (shutdown) {
            throw new IllegalStateException("Shutting down - cannot run '" + logRecord + "' for " + key);
        }

        // The flag is cleared on every entry and set only by explicitlyCancel, so the caller can
        // tell an explicit cancel from a timeout.
        cancelled.set(false);

        Watchdog<T>.Watcher result = new Watcher(logRecord, key, Thread.currentThread(), cancelled);
        LOG.debug("Watch {} for '{}'", key, logRecord);
        manager.enqueue(result);
        // Replaces any watcher already registered under this key.
        watcherForKey.put(key, result);
        return result;
    }

    /**
     * Cancels or inhibits the task that is subject to the given key. That is if there is no connection between
     * the key and the Interpreter it is ignored
     *
     * @param key the cancellation candidate relative to the Interpreter.
     * @return true if the task was indeed cancelled, false otherwise.
     */
    public boolean cancel(T key) {
        LOG.info("Explicit cancel {} ", key);
        Watcher watcher = watcherForKey.get(key);
        if (watcher == null) {
            LOG.warn("Cancel attempted for nonexistent key {}", key);
        }
        // An unknown key returns false without touching any task.
        return watcher != null ? watcher.explicitlyCancel() : false;
    }

    /**
     * Since an interpreter might have outstanding tasks that wait on responses,
     * shutting down this service does not immediately wait for the tasks to complete
     * before requesting cleanup, instead it cancels all remaining tasks when it is called.
     */
    public void shutdown() {
        // Set before cancelling so enter rejects new tasks from now on.
        shutdown = true;

        // Cancels a snapshot taken before clearing; a watcher removed here throws
        // IllegalArgumentException if closed afterwards.
        Set<DelayCancellable> all = new HashSet<>(watcherForKey.values());
        watcherForKey.clear();
        all.forEach(w -> w.cancel());

        WatchdogManager.cancelLease(this);

        LOG.info("Shut down watchdog for {} cancelling {} tasks", owner, all.size());
    }

    @Override
    public String toString() {
        return "Watchdog {"
            + "owner=" + owner
            + ", shutdown=" + shutdown
            + "}";
    }
}
