/*
 * Publishes battery data as an Integer LiveData. A BatteryLevelReceiver, given the BatteryManager
 * and this object, is created once on first use and then reused. That reuse lets onInactive
 * unregister the exact instance that onActive registered.
 */
package app.scoreboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

import kotlin.LazyKt;

import android.os.BatteryManager;

import kotlin.Lazy;

/**
 * Listens for battery broadcasts only while active: onActive registers the receiver and onInactive unregisters it.
 */
public final class BatteryLevelMonitor extends MutableLiveData<Integer> {
    public final Context appContext;
    public final Lazy receiver;

    public BatteryLevelMonitor(Context appContext) {
        super();
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        this.appContext = appContext;
        // Built on the first getValue(), so the BatteryManager is looked up only after the monitor
        // first becomes active.
        this.receiver = LazyKt.lazy(() -> new BatteryLevelReceiver((BatteryManager) appContext.getSystemService(Context.BATTERY_SERVICE), this));
    }

    @Override
    protected final void onActive() {
        // BATTERY_CHANGED is a sticky broadcast, so the receiver gets the latest battery intent as
        // soon as it is registered.
        IntentFilter intentFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        BroadcastReceiver broadcastReceiver = (BroadcastReceiver) this.receiver.getValue();
        this.appContext.registerReceiver(broadcastReceiver, intentFilter, 2);  // Context.RECEIVER_EXPORTED
    }

    @Override
    protected final void onInactive() {
        BroadcastReceiver broadcastReceiver = (BroadcastReceiver) this.receiver.getValue();
        // LiveData calls onInactive only after onActive, so this receiver is always registered at
        // this point.
        this.appContext.unregisterReceiver(broadcastReceiver);
    }

    public static final int stable;

    static {
        stable = 0;
    }
}
