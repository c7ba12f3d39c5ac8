package oracle.pgx.graphviz.library.watcher;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main service class for watchdogs (that is timeout managers for Interpreters.)
 * <p>
 * This class eliminates the need for a separate watchdog thread for each interpreter
 * by using the DelayQueue container and leases a Watchdog instance for whoever wants to use
 * the service.
 * <p>
 * Releases of the leased service automatically stop the internal watchdog thread if there are no more leases
 * and enables automatic restart when the lease requester comes back a second time.
 */
public final class WatchdogManager implements Thread.UncaughtExceptionHandler {
    private final AtomicBoolean started = new AtomicBoolean();
    private final DelayQueue<DelayCancellable> interruptQueue = new DelayQueue<>();
    private final Canceller canceller = new Canceller(interruptQueue);
    /**
     * Lessees are tracked by identity hash, so two lessees with the same hash share one entry.
     */
    private final Set<Integer> lessees = new CopyOnWriteArraySet<>();

    private static final Logger LOG = LoggerFactory.getLogger(WatchdogManager.class);

    private static final WatchdogManager INSTANCE = new WatchdogManager();

    WatchdogManager() {
    }

    /**
     * Leases a new Watchdog that is tied to the lifecycle of the given lessee;
     *
     * @param lessee arbitrary object that is holding the service and will need to release it when done.
     * @return a lease value, which can be used to assign time boundedness to tasks.
     */
    public static <T> Watchdog<T> lease(Object lessee) {
        return INSTANCE.doLease(lessee);
    }

    /**
     * Returns service provider ties to the corresponding leasee.
     *
     * @param watchdog the corresponding lease which is no longer used.
     * @param <T> so that we can call with any Watchdog<T>
     */
    public static <T> void cancelLease(Watchdog<?> watchdog) {
        INSTANCE.doCancelLease(watchdog);
    }

    synchronized <T> Watchdog<T> doLease(Object lessee) {
        int owner = System.identityHashCode(lessee);
        lessees.add(owner);
        return new Watchdog<T>(this, owner);
    }

    private synchronized void doCancelLease(Watchdog<?> watchdog) {
        // Only removing the last lessee stops the thread; cancelling an unknown or already
        // cancelled lease does nothing.
        if (lessees.remove(watchdog.owner()) && lessees.isEmpty()) {
            LOG.info("Last interpreter closed, stopping watchdog thread.");
            canceller.shutdown();
            // Clearing started lets the next enqueue start a fresh thread.
            started.set(false);
        }
    }

    private synchronized void startWatchdogThread() {
        // Clears the cancelled flag and the old thread reference so the same Canceller can run on
        // a new thread; an old thread still running then stops, as it is no longer the runner.
        canceller.reset();

        Thread poller = new Thread(canceller, "PGX interpreter watchdog thread");
        // Daemon, so a pending watchdog never keeps the JVM alive.
        poller.setDaemon(true);
        poller.setPriority(Thread.MIN_PRIORITY + 1);
        poller.setUncaughtExceptionHandler(this);
        poller.start();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        LOG.error("Uncaught exception in " + t.getName(), e);
    }

    void enqueue(DelayCancellable cancellable) {
        // compareAndSet lets only one caller start the thread when the queue goes from idle to
        // active.
        if (started.compareAndSet(false, true)) {
            startWatchdogThread();
        }
        interruptQueue.offer(cancellable);
    }

    void dequeue(DelayCancellable cancellable) {
        interruptQueue.remove(cancellable);
    }

    /**
     * Runs on a separate thread, taking expired entries from the queue and timing them out
     * until shut down; waiting takes up no CPU.
     */
    private static final class Canceller implements Runnable {
        private volatile boolean cancelled;
        private volatile Thread runnerThread;
        private final DelayQueue<DelayCancellable> interruptQueue;

        public Canceller(DelayQueue<DelayCancellable> interruptQueue) {
            this.interruptQueue = interruptQueue;
        }

        synchronized void reset() {
            cancelled = false;
            runnerThread = null;
        }

        synchronized void shutdown() {
            cancelled = true;
            if (runnerThread != null) {
                runnerThread.interrupt();
            }
        }

        boolean isStopped() {
            return cancelled;
        }

        @Override
        public void run() {
            LOG.debug("Start {}", Thread.currentThread().getName());

            try {
                // A shutdown that arrived before this thread began running makes it exit at once.
                if (cancelled) {
                    return;
                }

                // Publishing the thread under the lock lets shutdown interrupt a blocked take.
                synchronized (this) {
                    runnerThread = Thread.currentThread();
                }

                do {
                    try {
                        DelayCancellable w = interruptQueue.take();
                        if (w != null) {
                            w.timeout();
                        }
                    } catch(InterruptedException ex) {
                        // Interrupts from shutdown are expected; any other is logged and the loop
                        // keeps waiting.
                        if (!cancelled) {
                            LOG.warn("Spurious interrupt in watchdog thread", ex);

                        }
                    }
                } while (!cancelled && runnerThread == Thread.currentThread());
            }   finally {
                LOG.info("{} exit", Thread.currentThread().getName());
            }
        }
    }
}
