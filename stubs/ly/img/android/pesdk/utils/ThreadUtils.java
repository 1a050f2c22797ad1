// Stand-in for the img.ly editor SDK's ThreadUtils (not served by any registry).
package ly.img.android.pesdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Main-thread checks and posts, one background worker for editor tasks, and the count of
 * editors holding the GL renderer.
 */
public final class ThreadUtils {
  public static final Companion Companion = new Companion();
  public static final Handler mainHandler = new Handler(Looper.getMainLooper());
  private static final Worker worker = new Worker();
  private static final AtomicInteger glRenderUsers = new AtomicInteger();

  private ThreadUtils() {
  }

  public static boolean isMainThread() {
    return Looper.getMainLooper().getThread() == Thread.currentThread();
  }

  public static boolean thisIsUiThread() {
    return isMainThread();
  }

  /**
   * Runs at once when called on the main thread, else posts to it.
   */
  public static void runOnMainThread(Runnable runnable) {
    if (isMainThread()) {
      runnable.run();
    } else {
      mainHandler.post(runnable);
    }
  }

  /**
   * Always posts to the main thread.
   */
  public static void runOnMain(Runnable runnable) {
    mainHandler.post(runnable);
  }

  public static Worker getWorker() {
    return worker;
  }

  public static void acquireGlRender() {
    glRenderUsers.incrementAndGet();
  }

  /**
   * Releases one hold on the GL renderer; never goes below zero.
   */
  public static void saveReleaseGlRender() {
    glRenderUsers.updateAndGet(n -> n > 0 ? n - 1 : 0);
  }

  /** Kotlin companion view of the static members. */
  public static final class Companion {
    public boolean isMainThread() {
      return ThreadUtils.isMainThread();
    }

    public boolean thisIsUiThread() {
      return ThreadUtils.thisIsUiThread();
    }

    public void runOnMainThread(Runnable runnable) {
      ThreadUtils.runOnMainThread(runnable);
    }

    public Worker getWorker() {
      return worker;
    }
  }

  /** One background thread that runs the editor's tasks in order. */
  public static final class Worker {
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
      Thread thread = new Thread(r, "imgly-worker");
      thread.setDaemon(true);
      return thread;
    });

    public void addTask(Runnable task) {
      executor.execute(task);
    }
  }
}
