/*
 * Receives system memory and configuration callbacks, and network changes, for an image loader it
 * holds only weakly. Trim requests go to both the strong and weak layers of the loader's memory
 * cache. When a callback finds the loader already collected, the trimmer shuts down once by
 * unregistering from the context and stopping its network observer.
 */
package app.imageloader;

import image.loader.RealImageLoader;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;

import app.compat.ContextCompat;
import kotlin.Lazy;
import app.memory.MemoryCacheValue;
import app.network.ConnectivityObserver;
import app.network.NetworkListener;
import app.network.NetworkObserver;
import app.streams.StreamConfig;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public final class MemoryTrimmer implements ComponentCallbacks2, NetworkListener {
    public final Context context;
    public final WeakReference imageLoaderRef;
    public final NetworkObserver networkObserver;
    /**
     * Volatile so a value written on one thread is seen by readers on others.
     */
    public volatile boolean isOnline;
    public final AtomicBoolean isShutdown;

    public MemoryTrimmer(RealImageLoader imageLoader, Context context, boolean observeNetwork) {
        this.context = context;
        // The weak reference keeps this long-lived callback from holding the loader in memory.
        this.imageLoaderRef = new WeakReference<>(imageLoader);
        NetworkObserver observer;
        if (observeNetwork) {
            // Calling getClass throws NullPointerException for a null loader, which acts as a null
            // check.
            imageLoader.getClass();
            ConnectivityManager connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager.class);
            // Real network observation needs both the system service and the ACCESS_NETWORK_STATE
            // permission (0 is PERMISSION_GRANTED). Otherwise StreamConfig stands in as the
            // observer.
            if (connectivityManager != null && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE") == 0) {
                try {
                    observer = new ConnectivityObserver(connectivityManager, this);
                } catch (Exception ignored) {
                    observer = new StreamConfig();
                }
            } else {
                observer = new StreamConfig();
            }
        } else {
            observer = new StreamConfig();
        }
        this.networkObserver = observer;
        this.isOnline = this.networkObserver.isOnline();
        this.isShutdown = new AtomicBoolean(false);
    }

    public final void shutdown() {
        // getAndSet makes shutdown run only once, so later or concurrent calls return at once.
        if (this.isShutdown.getAndSet(true)) {
            return;
        }
        this.context.unregisterComponentCallbacks(this);
        this.networkObserver.shutdown();
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        // A configuration change serves only as a moment to check whether the loader is gone.
        if (((RealImageLoader) this.imageLoaderRef.get()) == null) {
            shutdown();
        }
    }

    @Override
    public final void onLowMemory() {
        // Level 80 is TRIM_MEMORY_COMPLETE, so low memory is handled like the most severe trim
        // request.
        onTrimMemory(80);
    }

    @Override
    public final void onTrimMemory(int level) {
        RealImageLoader imageLoader = (RealImageLoader) this.imageLoaderRef.get();
        Unit result;
        if (imageLoader != null) {
            Lazy memoryCache = imageLoader.memoryCache;
            if (memoryCache != null) {
                // Reading the Lazy value creates the cache if it does not exist yet.
                MemoryCacheValue value = (MemoryCacheValue) memoryCache.getValue();
                if (value != null) {
                    value.strongCache.trimMemory(level);
                    value.weakCache.trimMemory(level);
                }
            }
            result = Unit.INSTANCE;
        } else {
            result = null;
        }
        // A null result means the loader was collected, so the trimmer releases its registrations.
        if (result == null) {
            shutdown();
        }
    }
}
