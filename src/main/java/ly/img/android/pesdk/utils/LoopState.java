package ly.img.android.pesdk.utils;

/**
 * The loop control object passed to the body of a {@link LoopThread}.
 */
public final class LoopState {
    /**
     * Lifecycle flag. Cleared by {@link LoopThread#stopAndJoin()}.
     */
    public volatile boolean running = true;
    /**
     * Wake flag, cleared by {@link LoopThread#wakeLoop()}.
     */
    public volatile boolean signaled;
    /** Monitor notified by {@link LoopThread#wakeLoop()}. */
    public final Object lock = new Object();
}
