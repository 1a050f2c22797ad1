// Stand-in for the engine.io client's deferred callback as the merged app.service.DispatchTask names it.
package app.engine;

/**
 * A callback (a Runnable) to run later on the event thread.
 */
public final class DeferredCall {
    public final Object callback;

    public DeferredCall(Runnable callback) {
        this.callback = callback;
    }
}
