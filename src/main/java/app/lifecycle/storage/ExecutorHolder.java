package app.lifecycle.storage;

import java.util.concurrent.Executor;

import util.CollectionUtils;

public final class ExecutorHolder {
    public final Executor executor;

    public ExecutorHolder(Executor executor) {
        // Fall back to the shared executor when none is given
        if (executor == null) {
            this.executor = CollectionUtils.DIRECT_EXECUTOR;
        } else {
            this.executor = executor;
        }
    }
}
