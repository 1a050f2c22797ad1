/*
 * Stores activity-bound subscriptions under a key and puts each on a stop callback attached to its
 * activity through the Play services lifecycle fragment. The shared instance's lock guards the key
 * map. Subscribe and unsubscribe take a callback list's own monitor only inside that lock.
 */
package app.lifecycle.storage;

import android.app.Activity;

import com.google.android.gms.common.api.internal.LifecycleActivity;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.LifecycleFragment;

import tasks.RunnableAction;

import java.util.HashMap;

/** Keeps activity-bound subscriptions by key and attaches them to the activity's stop callback. */
public final class SubscriptionRegistry {
    public static final SubscriptionRegistry instance = new SubscriptionRegistry();

    public final HashMap<Object, ActivitySubscription> subscriptionsByKey = new HashMap<Object, ActivitySubscription>();
    public final Object lock = new Object();

    /**
     * Removes the subscription from the map and from the activity's stop list; a repeated call
     * finds nothing and does nothing. Unknown keys are ignored.
     */
    public final void unsubscribe(Object key) {
        synchronized (lock) {
            ActivitySubscription sub = subscriptionsByKey.remove(key);
            if (sub == null) return;
            // Finding the activity's callback may create and register one if none is attached yet.
            SubscriptionStopCallback callback = getOrCreateCallback(sub.activity);
            synchronized (callback.subscriptions) {
                callback.subscriptions.remove(sub);
            }
        }
    }

    public final void subscribe(Activity activity, Object key, RunnableAction unsubscribeAction) {
        synchronized (lock) {
            ActivitySubscription sub = new ActivitySubscription(activity, key, unsubscribeAction);

            SubscriptionStopCallback callback = getOrCreateCallback(activity);
            synchronized (callback.subscriptions) {
                callback.subscriptions.add(sub);
            }

            // A key already present is overwritten in the map, but the older subscription stays in
            // its activity's stop list until that activity stops.
            subscriptionsByKey.put(key, sub);
        }
    }

    private SubscriptionStopCallback getOrCreateCallback(Activity activity) {
        LifecycleActivity ref = new LifecycleActivity(activity);
        LifecycleFragment fragment = LifecycleCallback.getFragment(ref);
        SubscriptionStopCallback cb = (SubscriptionStopCallback) fragment.e(SubscriptionStopCallback.class, "StorageOnStopCallback");
        // The new callback's constructor registers it with the fragment under the same tag string
        // used in this lookup.
        if (cb == null) {
            cb = new SubscriptionStopCallback(fragment);
        }
        return cb;
    }
}
