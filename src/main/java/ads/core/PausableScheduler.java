package ads.core;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs one delayed task that stops on pause and resumes with the time left.
 */
public final class PausableScheduler implements PauseListener {

  public boolean paused;
  public final ScheduledExecutorService executor;
  public final time.Clock clock;
  public ScheduledFuture<?> pendingFuture;
  public long remainingDelay;
  public long scheduledAt;
  public Runnable task;

  public PausableScheduler(ScheduledExecutorService executor, time.Clock clock) {
    // -1 marks no task scheduled and no time left.
    this.scheduledAt = -1L;
    this.remainingDelay = -1L;
    this.task = null;
    this.paused = false;
    this.executor = executor;
    this.clock = clock;
    // Registers in the constructor, so each instance is kept alive by the monitor.
    services.ServiceRegistry.instance.pauseMonitor.addListener(this);
  }

  @Override
  public void setPaused(boolean paused) {
    // The flag means the monitor is active: true resumes us and false pauses us.
    if (paused) {
      synchronized (this) {
        if (this.paused) {
          // Reschedule only a task that the pause cancelled or that was set while paused, so one
          // that fired never runs twice.
          boolean needsReschedule = this.remainingDelay >= 0
              && (this.pendingFuture == null || this.pendingFuture.isCancelled());
          if (needsReschedule) {
            this.scheduledAt = clock.currentTimeMillis() + remainingDelay;
            this.pendingFuture = executor.schedule(
                task,
                remainingDelay,
                TimeUnit.MILLISECONDS);
          }
          this.paused = false;
        }
      }
    } else {
      synchronized (this) {
        if (!this.paused) {
          ScheduledFuture<?> future = this.pendingFuture;
          if (future != null && !future.isDone()) {
            pendingFuture.cancel(true);
            // Time left, such as scheduledAt 1500 at now 1200, gives 300 ms; a task already due
            // keeps 0 and runs on resume.
            remainingDelay = Math.max(0L, scheduledAt - clock.currentTimeMillis());
          } else {
            remainingDelay = -1L;
          }
          this.paused = true;
        }
      }
    }
  }

  /**
   * Replaces the held task but does not cancel an earlier future, which may still run. While
   * paused, the task waits for resume with its whole delay.
   */
  public synchronized void scheduleAfter(int delayMs, Runnable task) {
    this.task = task;
    this.scheduledAt = clock.currentTimeMillis() + delayMs;
    if (paused) {
      this.remainingDelay = delayMs;
      this.pendingFuture = null;
      return;
    }
    this.pendingFuture = executor.schedule(
        task,
        delayMs,
        TimeUnit.MILLISECONDS);
  }
}
