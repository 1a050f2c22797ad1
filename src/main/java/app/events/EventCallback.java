package app.events;

/**
 * A functional interface for generic event callbacks.
 */
public interface EventCallback {
    /**
     * Called during event emission with zero or more arguments.
     *
     * @param args The values passed by the emitter
     */
    void call(Object... args);
}
