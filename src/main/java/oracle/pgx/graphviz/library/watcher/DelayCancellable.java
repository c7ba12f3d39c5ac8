package oracle.pgx.graphviz.library.watcher;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * "Something" that can be cancelled after a certain delay from when it was
 * enqueued for timeout processing.
 */
public interface DelayCancellable extends Delayed {
    /**
     * Notification that the delay has timed out/expired, and the underlying
     * activity should be cancelled unless it has finished already.
     *
     * @return true if the cancellation had any effect.
     */
    default boolean timeout() {
        return cancel();
    }

    /**
     * Cancels this activity and it's timeout once it has finished.
     *
     * @return true if the cancellation had any effect.
     */
    boolean cancel();

    @Override
    default int compareTo(Delayed o) {
        // Orders by remaining delay in milliseconds, so a DelayQueue releases the shortest delay
        // first; sub-millisecond differences compare equal.
        Long mine = this.getDelay(TimeUnit.MILLISECONDS);
        Long theirs = o.getDelay(TimeUnit.MILLISECONDS);
        return mine.compareTo(theirs);
    }
}
