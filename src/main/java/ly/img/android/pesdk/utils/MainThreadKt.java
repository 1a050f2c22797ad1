/*
 * Helpers for work on Android's main thread and for reaching the GL thread held lazily in
 * ThreadUtils. runOnMain runs a task inline when the caller is on the main looper and posts it to
 * the main Handler otherwise. runOnMainBlocking does the same but also waits for the result,
 * handing a ResultHolder to a posted ResultRunnable and blocking on the holder's latch.
 */
package ly.img.android.pesdk.utils;

import android.os.Looper;
import android.os.SystemClock;

import app.live.functions.NoArgFunction;
import app.render.GlThread;
import kotlin.jvm.internal.Intrinsics;
import app.sync.Latch;
import websocket.ResultRunnable;

public final class MainThreadKt {
    public static GlThread getGlSupervisor() {
        return (GlThread) ThreadUtils.glSupervisorInstance.getValue();
    }

    public static GlThread getGlSupervisorOrNull() {
        LazyHolder holder = ThreadUtils.glSupervisorInstance;
        Object value = holder.value;
        // Returns null both when no instance has been created yet and when isReleased reports the
        // held one as released, so unlike getGlSupervisor it never triggers creation.
        Object instance = (value == null || ((Boolean) holder.isReleased.invoke(value)).booleanValue()) ? null : value;
        return (GlThread) instance;
    }

    public static boolean postToMain(NoArgFunction nativeLibraryExceptionHandler) {
        Intrinsics.checkNotNullParameter(nativeLibraryExceptionHandler, "runnable");
        // Posts even when called on the main thread, and returns the Handler's post result, which
        // is false when the message could not be queued.
        return ThreadUtils.mainHandler.post(nativeLibraryExceptionHandler::invoke);
    }

    public static void runOnMain(MainThreadTask mainThreadTask) {
        Intrinsics.checkNotNullParameter(mainThreadTask, "runnable");
        if (isMainThread()) {
            mainThreadTask.run();
        } else {
            ThreadUtils.mainHandler.post(mainThreadTask);
        }
    }

    public static Object runOnMainBlocking(NoArgFunction nativeLibraryExceptionHandler) {
        try {
            Intrinsics.checkNotNullParameter(nativeLibraryExceptionHandler, "runnable");
            Object ret;
            if (isMainThread()) {
                ret = nativeLibraryExceptionHandler.invoke();
            } else {
                ResultHolder result = new ResultHolder();
                result.latch.setDone(false);
                boolean posted;
                do {
                    // Keeps retrying until the main Handler accepts the runnable; after a
                    // successful post it sleeps 16 ms before checking the latch.
                    posted = ThreadUtils.mainHandler.post(new ResultRunnable(result, nativeLibraryExceptionHandler, 10));
                    if (posted) {
                        SystemClock.sleep(16L);
                    }
                }
                while (!posted);
                Latch latch = result.latch;
                synchronized (latch.lock) {
                    // done is read under the latch's monitor, so a completion that happened before
                    // this point skips the wait.
                    if (!latch.done) {
                        latch.lock.wait();
                    }
                }
                ret = result.result;
                result.result = null;   // drop the reference
            }
            return ret;
        } catch (Throwable e) {
            // Checked exceptions such as InterruptedException from the wait leave this method
            // unchanged and undeclared.
            throw sneakyThrow(e);
        }
    }

    public static boolean isMainThread() {
        // Threads without a Looper get null from myLooper, so they count as off the main thread.
        return Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper());
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
