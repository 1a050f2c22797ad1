package app.lifecycle.storage;

import android.util.Log;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.LifecycleFragment;

import java.util.ArrayList;

/**
 * Per-activity callback registered on the lifecycle fragment under its tag, so it can be looked up
 * again for the same activity.
 */
public final class SubscriptionStopCallback extends LifecycleCallback {
    private static final String TAG = "StorageOnStopCallback";

    public final ArrayList<ActivitySubscription> subscriptions = new ArrayList<ActivitySubscription>();

    public SubscriptionStopCallback(LifecycleFragment lifecycleFragment) {
        super(lifecycleFragment);
        // Registering in the constructor makes the fragment hold this instance, which is what
        // later lookups by the same tag return.
        mLifecycleFragment.addCallback(TAG, this);
    }

    @Override // com.google.android.gms.common.api.internal.LifecycleCallback
    public final void onStop() {
        // Take a snapshot so the callbacks run outside the lock
        ArrayList<ActivitySubscription> copy;
        synchronized (subscriptions) {
            copy = new ArrayList<ActivitySubscription>(subscriptions);
            // Clearing under the lock means a subscription runs at most once per stop; anything
            // added after the snapshot waits for a later stop.
            subscriptions.clear();
        }
        for (ActivitySubscription sub : copy) {
            if (sub == null) continue;
            Log.d(TAG, "removing subscription from activity.");
            sub.unsubscribeAction.run();
            // Calling the registry runs outside this list's lock; the registry takes its own lock
            // and then this list's lock, so holding this one here could deadlock. The key is
            // dropped only while it still names this subscription, not a newer one of another
            // activity.
            synchronized (SubscriptionRegistry.instance.lock) {
                SubscriptionRegistry.instance.subscriptionsByKey.remove(sub.key, sub);
            }
        }
    }
}
