/*
 * Builds an ExecutorComponent from a binding each time getComponent is called. The app holder is
 * looked up by class, the deferred dependency comes through getDeferred, and the four executors
 * are resolved from the providers stored at construction.
 */
package registrar;

import deferred.DeferredDependency;

import common.FirebaseAppHolder;

import executors.ExecutorComponent;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import binding.RecordSettingsBinding;

import components.ComponentFactory;
import components.Provider;

public final class ExecutorRegistrar implements ComponentFactory {

    public final Provider firstExecutor;
    public final Provider secondExecutor;
    public final Provider scheduledExecutor;
    public final Provider thirdExecutor;

    /**
     * The arguments do not map in field order: the third argument becomes thirdExecutor and the
     * fourth becomes scheduledExecutor, the one later cast to ScheduledExecutorService.
     */
    public ExecutorRegistrar(Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        this.firstExecutor = provider;
        this.secondExecutor = provider2;
        this.thirdExecutor = provider3;
        this.scheduledExecutor = provider4;
    }

    @Override // components.ComponentFactory
    public final Object getComponent(RecordSettingsBinding recordSettingsBinding) {
        // Each resolved executor is cast directly, so a provider that yields another type fails
        // here with ClassCastException.
        return new ExecutorComponent((FirebaseAppHolder) recordSettingsBinding.get(FirebaseAppHolder.class), recordSettingsBinding.getDeferred(DeferredDependency.class), (Executor) recordSettingsBinding.resolve(this.firstExecutor), (Executor) recordSettingsBinding.resolve(this.secondExecutor), (Executor) recordSettingsBinding.resolve(this.thirdExecutor), (ScheduledExecutorService) recordSettingsBinding.resolve(this.scheduledExecutor));
    }
}
