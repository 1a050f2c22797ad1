/*
 * A one-shot thread that sleeps until the scheduler's lastUpdateTime and then posts
 * runPendingUpdates to the scheduler's handler. The updates themselves run on the handler's
 * thread, not on this one.
 */
package ly.img.android.pesdk.ui.adapter;

import ly.img.android.pesdk.utils.UiUpdateScheduler;

/**
 * Waits until the scheduler's update time, then runs its pending updates on the main thread;
 * runPendingUpdates starts a new one if the time was pushed back meanwhile.
 */
public final class UpdateThread extends Thread {
  public final UiUpdateScheduler scheduler;

  public UpdateThread(UiUpdateScheduler scheduler) {
    this.scheduler = scheduler;
  }

  @Override
  public void run() {
    // When the update time has already passed, the delay is 0 or less, so the post happens at once
    // without sleeping.
    long delay = scheduler.lastUpdateTime - System.currentTimeMillis();
    if (delay > 0) {
      try {
        Thread.sleep(delay);
      } catch (InterruptedException ignored) {
        // Posted anyway, so the scheduler never keeps a finished thread.
      }
    }
    scheduler.handler.post(() -> UiUpdateScheduler.runPendingUpdates(scheduler));
  }
}
