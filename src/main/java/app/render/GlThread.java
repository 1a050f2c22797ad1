/*
 * Loop thread that owns an EGL context and runs queued Runnables on it. Other threads call
 * queueEvent or runBlocking, which add to eventQueue and wake the loop. Each pass first handles a
 * pending release request, creates the EGL context if none exists, and drains the release and
 * rebound listener queues. It then runs at most one event while holding the static globalLock, and
 * waits up to one second when idle. When the loop stops, releaseEgl(true) destroys the surface,
 * context and display and clears the context list before the thread's EGL state is released.
 */
package app.render;

import api.GlRenderConfig;
import api.GlRenderable;
import collections.EglContextList;
import app.sync.Latch;
import egl.EglConfigSpec;
import app.live.functions.NoArgFunction;
import app.gl.ContextLocal;
import app.gl.EglSetup;
import app.gl.GlContextListener;
import app.gl.GlViewport;
import queue.ConcurrentQueue;
import run.RunnableAction;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import kotlin.jvm.internal.Intrinsics;

import ly.img.android.pesdk.utils.LoopState;
import ly.img.android.pesdk.utils.LoopThread;
import ly.img.android.pesdk.utils.ResultHolder;

public final class GlThread extends LoopThread implements GlRenderable {
    /**
     * Static and fair, so events from all GlThread instances run one at a time, in arrival order
     * of the lock requests.
     */
    public static final ReentrantLock globalLock = new ReentrantLock(true);
    public final EglContextList eglContexts;
    public final EglHelper eglHelper;
    public final EglSetup eglSetup;
    /**
     * Held around both the empty-queue check with its signaled update and wakeLoop, so a wake
     * cannot interleave between the check and the flag write.
     */
    public final ReentrantLock queueLock;
    /**
     * Held while releaseEgl removes this thread's context from every registered holder.
     */
    public final ReentrantLock contextLock = new ReentrantLock();
    public final ConcurrentQueue eventQueue = new ConcurrentQueue(28);

    public final boolean detached = false;
    public final ConcurrentQueue releaseQueue = new ConcurrentQueue(28);
    public final ConcurrentQueue reboundQueue = new ConcurrentQueue(28);
    /**
     * True from setupEgl until releaseEgl; releaseEgl does nothing while it is false.
     */
    public boolean contextCreated = false;
    /**
     * Handled at the top of the next pass; releaseEgl(false) clears contextCreated, so the same
     * pass then sets up a fresh context.
     */
    public boolean releaseRequested = false;

    public GlThread() {
        // The elapsed-realtime suffix gives each thread a distinct name.
        super("GLThread-" + SystemClock.elapsedRealtime(), null);
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        EGLSurface noSurface = EGL10.EGL_NO_SURFACE;
        EglSetup eglSetup = new EglSetup();
        this.eglSetup = eglSetup;
        ReentrantLock reentrantLock = new ReentrantLock(true);
        this.queueLock = reentrantLock;
        this.eglContexts = new EglContextList(14);
        GlRenderConfig renderConfig = new GlRenderConfig();
        EglConfigSpec eglConfigSpec = new EglConfigSpec(0, 0, 0);
        EglHelper eglHelper = new EglHelper();
        // The helper starts with EGL_NO_SURFACE as its surface.
        eglHelper.surfaceTexture = surfaceTexture;
        eglHelper.eglSurface = noSurface;
        eglHelper.renderTarget = new GlViewport();
        eglHelper.configSpec = renderConfig;
        eglHelper.glContextOwner = eglConfigSpec;
        this.eglHelper = eglHelper;
    }

    @Override // ly.img.android.pesdk.utils.LoopThread
    public final void wakeLoop() {
        ReentrantLock reentrantLock = this.queueLock;
        reentrantLock.lock();
        try {
            super.wakeLoop();
        } finally {
            reentrantLock.unlock();
        }
    }

    @Override // ly.img.android.pesdk.utils.LoopThread
    public final void onLoopStarted(LoopState loop) {
        Intrinsics.checkNotNullParameter(loop, "loop");
        // Lower values mean higher priority, so -10 raises this thread above the default of 0.
        Process.setThreadPriority(-10);
        // Reset so the first pass always creates the context.
        this.contextCreated = false;
        while (loop.running) {
            if (this.releaseRequested) {
                releaseEgl(false);
                this.releaseRequested = false;
            }
            if (!this.contextCreated) {
                this.eglHelper.setupEgl();
                // Listeners are told about the new context before contextCreated is set.
                GlContextListener.Companion.onGlContextCreated(this);
                this.contextCreated = true;
            }
            // Pending release listeners are drained before rebound listeners on every pass.
            releaseContexts();
            GlContextListener glContextListener;
            do {
                glContextListener = (GlContextListener) this.reboundQueue.poll();
                if (glContextListener != null) {
                    glContextListener.reboundGlContext(this);
                }
            } while (glContextListener != null);
            ReentrantLock reentrantLock = this.queueLock;
            reentrantLock.lock();
            Runnable poll = null;
            try {
                // Only one event is taken per pass; remaining events are run on later passes.
                Runnable runnable = (Runnable) this.eventQueue.poll();
                if (runnable == null) {
                    // Nothing queued: mark the loop as idle so it waits below
                    LoopState loopState = this.loopState;
                    // signaled is set only when the queue is empty, so the wait below blocks only
                    // when there was no work.
                    if (loopState.running) {
                        Object obj = loopState.lock;
                        synchronized (obj) {
                            loopState.signaled = true;
                        }
                    }
                } else {
                    poll = runnable;
                }
            } finally {
                reentrantLock.unlock();
            }
            // The event runs after queueLock is released, so producers can keep queuing while it
            // executes.
            if (poll != null) {
                ReentrantLock reentrantLock2 = globalLock;
                reentrantLock2.lock();
                try {
                    poll.run();
                } finally {
                    reentrantLock2.unlock();
                }
            }
            synchronized (loop.lock) {
                if (loop.running && loop.signaled) {
                    try {
                        // The one-second bound makes the loop re-check its state even without a
                        // wake; an interrupt is ignored and the loop continues.
                        loop.lock.wait(1000L);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }
        // terminate=true also clears the registered context list before the thread's EGL state is
        // released.
        releaseEgl(true);
        EGL14.eglReleaseThread();
    }

    /**
     * Polls until the queue returns null, so listeners added during the drain are handled in the
     * same call.
     */
    public final void releaseContexts() {
        GlContextListener glContextListener;
        do {
            glContextListener = (GlContextListener) this.releaseQueue.poll();
            if (glContextListener != null) {
                glContextListener.releaseGlContext();
            }
        } while (glContextListener != null);
    }

    /**
     * Safe to call from any thread; the add comes before the wake so the woken loop finds the
     * event.
     */
    public final void queueEvent(Runnable r) {
        Intrinsics.checkNotNullParameter(r, "r");
        this.eventQueue.add(r);
        wakeLoop();
    }

    /**
     * Removes this thread's context from all holders, notifies listeners, then destroys surface,
     * context and display in that order, nulling each field. terminate additionally clears the
     * holder list.
     */
    public final void releaseEgl(boolean terminate) {
        EglContextList eglContexts = this.eglContexts;
        if (this.contextCreated) {
            ReentrantLock reentrantLock = this.contextLock;
            reentrantLock.lock();
            EglHelper eglHelper = this.eglHelper;
            try {
                // When beginIteration returns false the per-holder removal is skipped, but the EGL
                // objects below are still destroyed.
                if (eglContexts.beginIteration()) {
                    // Drop this thread's context from every registered context holder
                    int i = 0;
                    while (true) {
                        ContextLocal contextLocal;
                        try {
                            contextLocal = (ContextLocal) eglContexts.getOrNull(i);
                            if (contextLocal != null) {
                                EGLContext eglContext = eglHelper.eglContext;
                                Intrinsics.checkNotNullExpressionValue(eglContext, "eglContextHelper.eglContext");
                                ReentrantLock lock = contextLocal.lock;
                                lock.lock();
                                try {
                                    contextLocal.contexts.remove(eglContext);
                                } finally {
                                    lock.unlock();
                                }
                            }
                        } catch (Throwable th) {
                            eglContexts.endIteration();
                            throw th;
                        }
                        // The list is walked until the first null entry; endIteration is called
                        // exactly once, on that exit or on a throw.
                        if (contextLocal == null) {
                            eglContexts.endIteration();
                            break;
                        }
                        i++;
                    }
                }
                if (terminate) {
                    eglContexts.clear();
                }
            } finally {
                reentrantLock.unlock();
            }
            // Listeners are notified after contextLock is released and before any EGL object is
            // destroyed.
            GlContextListener.Companion.onGlContextReleased(this, terminate);
            releaseContexts();
            EGLSurface surface = eglHelper.eglSurface;
            if (surface != null) {
                eglHelper.egl.eglDestroySurface(eglHelper.eglDisplay, surface);
                eglHelper.eglSurface = null;
            }
            EGLContext context = eglHelper.eglContext;
            if (context != null) {
                EGL10 egl = eglHelper.egl;
                EGLDisplay display = eglHelper.eglDisplay;
                // If destruction fails, a RuntimeException is thrown before eglContext and
                // eglDisplay are cleared, and contextCreated stays true.
                if (!egl.eglDestroyContext(display, context)) {
                    Log.e("DefaultContextFactory", "display:" + display + " context: " + context);
                    throw new RuntimeException("eglDestroyContext" + egl.eglGetError());
                }
                Log.i("DefaultContextFactory",
                        "display:" + display + " context: " + context + " was destroyed as intended.");
                eglHelper.eglContext = null;
            }
            EGLDisplay display = eglHelper.eglDisplay;
            if (display != null) {
                eglHelper.egl.eglTerminate(display);
                eglHelper.eglDisplay = null;
            }
            this.contextCreated = false;
        }
    }

    @Override
    public final void finalize() {
        // Stop the loop and wake it so it can shut down
        this.loopState.running = false;
        // The wake ends any pending wait, so the loop sees running=false and runs its shutdown
        // code.
        wakeLoop();
    }

    public final Object runBlocking(NoArgFunction r) {
        // Called on the GL thread itself, the function runs directly, because queuing and waiting
        // would block the only thread that can run it.
        if (Intrinsics.areEqual(Thread.currentThread(), this)) {
            return r.invoke();
        }
        ResultHolder resultHolder = new ResultHolder();
        // The latch is marked not done before queuing, so the wait below blocks until the action
        // completes it.
        resultHolder.latch.setDone(false);
        queueEvent(new RunnableAction(27, resultHolder, r));
        Latch latch = resultHolder.latch;
        synchronized (latch.lock) {
            if (!latch.done) {
                try {
                    // The wait is capped at 2000 ms; if it times out, the result read below may
                    // still be null.
                    latch.lock.wait(2000L);
                } catch (InterruptedException e) {
                    throw sneakyThrow(e);
                }
            }
        }
        Object result = resultHolder.result;
        // The holder's result is cleared after reading, so it is returned once and no longer held.
        resultHolder.result = null;
        return result;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the checked exception propagates unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
