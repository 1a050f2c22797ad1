package app.scoreboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.lifecycle.C_2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.LazyKt;

import app.swish.closures.ClosureDispatcher;

import kotlin.Lazy;

/**
 * Listens for battery broadcasts only while active: g registers the receiver and h unregisters it.
 */
public final class BatteryLevelMonitor extends C_2 {
    public final Context appContext;
    public final Lazy receiver;

    public BatteryLevelMonitor(Context appContext) {
        super();
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        this.appContext = appContext;
        // The receiver is created lazily, and both g and h get the same instance, so unregister
        // matches register.
        this.receiver = LazyKt.lazy(new ClosureDispatcher(this, 7));
    }

    @Override
    public final void g() {
        IntentFilter intentFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        BroadcastReceiver broadcastReceiver = (BroadcastReceiver) this.receiver.getValue();
        // Flag 2 marks the receiver exported, as its comment states; newer Android versions
        // require a flag here.
        this.appContext.registerReceiver(broadcastReceiver, intentFilter, 2);  // Context.RECEIVER_EXPORTED
    }

    @Override
    public final void h() {
        BroadcastReceiver broadcastReceiver = (BroadcastReceiver) this.receiver.getValue();
        this.appContext.unregisterReceiver(broadcastReceiver);
    }

    public static final int stable;

    static {
        stable = 0;
    }
}
