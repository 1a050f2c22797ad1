package ly.img.android.pesdk.utils;

import app.callbacks.CallbackBase;

/**
 * A small helper wrapper that allows to queue a task wich will executed at the main/ui thread.
 *
 *
 * @see ThreadUtils
 */
public abstract class MainThreadTask extends CallbackBase {

    /**
     * Runs inline when already on the main thread, otherwise queues it.
     */
    public final void runOnMain() {
        MainThreadKt.runOnMain(this);
    }
}
