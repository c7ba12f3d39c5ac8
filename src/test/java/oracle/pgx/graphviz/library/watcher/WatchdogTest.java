/*
 * Tests Watchdog, which tracks running tasks by key so that they can be cancelled. A watchdog is
 * leased from WatchdogManager for an owner object, and enter registers the calling thread under a
 * key with a cancelled flag, returning a Watcher closed by try-with-resources. cancel(key)
 * interrupts that thread and sets its flag, and after shutdown no new task can enter.
 */
package oracle.pgx.graphviz.library.watcher;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

class WatchdogTest {

  @Test
  void cancelInterruptsTheRunningTask() throws Exception {
    Watchdog<String> watchdog = WatchdogManager.lease(this);
    AtomicBoolean cancelled = new AtomicBoolean();
    CountDownLatch entered = new CountDownLatch(1);
    AtomicBoolean interrupted = new AtomicBoolean();
    // The task sleeps inside the watcher so that cancel finds a running, registered thread to
    // interrupt.
    Thread task = new Thread(() -> {
      try (Watchdog<String>.Watcher watcher = watchdog.enter("long query", "q1", cancelled)) {
        entered.countDown();
        Thread.sleep(30_000);
      } catch (InterruptedException e) {
        interrupted.set(true);
      }
    });
    task.start();
    // Waiting for the latch ensures the watcher is registered before cancel is called.
    assertTrue(entered.await(10, TimeUnit.SECONDS));

    // An unknown key cancels nothing and returns false.
    assertFalse(watchdog.cancel("other"));
    // Cancelling q1 interrupts the sleep, which the task records, and sets the shared flag.
    assertTrue(watchdog.cancel("q1"));
    task.join(10_000);
    assertTrue(interrupted.get());
    assertTrue(cancelled.get());
    // Once the watcher has closed, q1 is no longer registered, so a second cancel returns false.
    assertFalse(watchdog.cancel("q1"));

    watchdog.shutdown();
    assertThrows(IllegalStateException.class, () -> watchdog.enter("late", "q2", new AtomicBoolean()));
  }

  @Test
  void onlyTheLatestWatcherOfAKeyMayClose() {
    Watchdog<String> watchdog = WatchdogManager.lease(new Object());
    // The flag starts true so that the next assertion shows enter resetting it to false.
    AtomicBoolean cancelled = new AtomicBoolean(true);
    Watchdog<String>.Watcher first = watchdog.enter("first", "k", cancelled);
    assertFalse(cancelled.get());
    // A second enter under the same key replaces the first, so closing the older watcher throws.
    Watchdog<String>.Watcher second = watchdog.enter("second", "k", cancelled);
    assertThrows(IllegalArgumentException.class, first::close);
    second.close();
    // After closing, the watcher reports that it could not cancel.
    assertFalse(second.cancel());
    watchdog.shutdown();
  }
}
