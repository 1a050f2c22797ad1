/*
 * Builds a new WorkerConfiguration on every call by pulling a context, a string, options and two
 * executors from the providers held in PcmCache. Each value is cast to its expected type, so a
 * provider returning the wrong type throws ClassCastException.
 */
package tasks.config;

import android.content.Context;

import app.providers.PcmCache;

import java.util.concurrent.Executor;

public final class WorkerFactory {

    public final PcmCache providers;

    public WorkerFactory(PcmCache providers) {
        this.providers = providers;
    }

    public final WorkerConfiguration createConfiguration() {
        return new WorkerConfiguration(
                (Context) providers.contextProvider.get(),
                (String) providers.stringProvider.get(),
                (WorkerOptions) providers.optionsProvider.get(),
                (Executor) providers.executorProvider.get(),
                (Executor) providers.secondExecutorProvider.get()
        );
    }
}
