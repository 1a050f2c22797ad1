/*
 * Pairs a WorkerFactory with a HashMap that starts empty; callers read both fields directly.
 */
package tasks.config;

import java.util.HashMap;

public final class ComponentCache {
    public final HashMap cache = new HashMap<>();
    public final WorkerFactory factory;

    public ComponentCache(WorkerFactory workerFactory) {
        this.factory = workerFactory;
    }
}
