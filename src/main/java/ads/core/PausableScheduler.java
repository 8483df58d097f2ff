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
          // Reschedule only if a cancelled task still had time left, so one that fired never runs
          // twice.
          boolean needsReschedule = this.remainingDelay > 0 && this.pendingFuture != null
              && this.pendingFuture.isCancelled();
          if (needsReschedule) {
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
            // Time left, such as scheduledAt 1500 at now 1200, gives 300 ms; it can be 0 or
            // negative if already due.
            remainingDelay = scheduledAt - clock.currentTimeMillis();
          } else {
            remainingDelay = -1L;
          }
          this.paused = true;
        }
      }
    }
  }

  /**
   * Replaces the held task but does not cancel an earlier future, which may still run.
   */
  public synchronized void scheduleAfter(int delayMs, Runnable task) {
    this.task = task;
    this.scheduledAt = clock.currentTimeMillis() + delayMs;
    this.pendingFuture = executor.schedule(
        task,
        delayMs,
        TimeUnit.MILLISECONDS);
  }
}
