// Stand-in for the img.ly editor SDK's ThreadUtils (not served by any registry).
package ly.img.android.pesdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Main-thread checks and posts, the background worker that runs the editor's tasks in order (one
 * instance, made on first use), and the count of editors holding the GL renderer.
 */
public final class ThreadUtils {
  public static final Companion Companion = new Companion();
  public static final Handler mainHandler = new Handler(Looper.getMainLooper());
  public static final Lazy<ThreadUtils> currentInstance = LazyKt.lazy(ThreadUtils::new);
  private static final AtomicInteger glRenderUsers = new AtomicInteger();

  private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
    Thread thread = new Thread(r, "imgly-worker");
    thread.setDaemon(true);
    return thread;
  });

  /**
   * Runs the task on the worker thread, after the tasks added before it.
   */
  public void addTask(Runnable task) {
    executor.execute(task);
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

  public static ThreadUtils getWorker() {
    return currentInstance.getValue();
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

  // w5-rox-save:
  /**
   * Releases one hold on the GL renderer, taken with acquireGlRender.
   */
  public static void releaseGlRender() {
    saveReleaseGlRender();
  }

  /**
   * The editor's GL thread, made and started on first use, and made again once it has ended.
   */
  public static final LazyHolder<LoopThread> glSupervisorInstance =
      new LazyHolder<>(ThreadUtils::startGlSupervisor, thread -> thread.getState() == Thread.State.TERMINATED);

  /**
   * Makes and starts the GL thread. It is named by class name, so this stand-in also compiles
   * while the GL classes are out of the build.
   */
  private static LoopThread startGlSupervisor() {
    try {
      LoopThread thread = (LoopThread) Class.forName("app.render.GlThread").getConstructor().newInstance();
      thread.start();
      return thread;
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("GL thread not available", e);
    }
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

    public ThreadUtils getWorker() {
      return ThreadUtils.getWorker();
    }
  }

  /** Unit of the task pools' thread keep-alive time (TaskSupervisor, GroupAwareExecutor). */
  public static final java.util.concurrent.TimeUnit keepAliveUnit = java.util.concurrent.TimeUnit.SECONDS;
}
