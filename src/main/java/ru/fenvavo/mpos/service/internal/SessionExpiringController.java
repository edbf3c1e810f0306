/*
 * Counts a session lifetime down in one-second steps on a single background thread, then calls the
 * handler's onSessionExpired. Each setSessionTimeLeftInSeconds call resets the remaining time, and
 * the timerRunning flag keeps at most one countdown task alive, so a new value extends the running
 * countdown instead of starting a second one. close interrupts that task, which then ends without
 * calling the handler.
 */
package ru.fenvavo.mpos.service.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import ru.fenvavo.mpos.service.handling.SessionExpiringHandler;

public class SessionExpiringController {
  private final ExecutorService sessionTimer = Executors.newSingleThreadExecutor();
  private final AtomicInteger sessionTimeLeftInSeconds = new AtomicInteger();
  private final AtomicBoolean timerRunning = new AtomicBoolean(false);
  private final SessionExpiringHandler handler;

  public SessionExpiringController(SessionExpiringHandler handler) {
    this.handler = handler;
  }

  public void setSessionTimeLeftInSeconds(int sessionTimeLeftInSeconds) {
    this.sessionTimeLeftInSeconds.set(sessionTimeLeftInSeconds);

    if (timerRunning.compareAndSet(false, true)) {
      sessionTimer.submit(new CountDownTask());
    }
  }

  public void close() {
    if (timerRunning.get()) {
      sessionTimer.shutdownNow();
    }
  }

  private class CountDownTask implements Runnable {
    @Override
    public void run() {
      try {
        // The decrement comes before each sleep. A value of 3 gives two sleeps (down to 2, then to
        // 1) and expires at 0 about two seconds later; a value of 1 or less expires at once.
        while (sessionTimeLeftInSeconds.decrementAndGet() > 0) {
          Thread.sleep(1000);
        }

        handler.onSessionExpired();
      } catch (InterruptedException e) {
        // timer was stopped by close()
      } finally {
        timerRunning.set(false);
      }
    }
  }
}
