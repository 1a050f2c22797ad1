/*
 * Immutable record of one subscription: an activity, a key and the action to run on unsubscribe.
 * Equality needs an equal key plus the very same action and activity objects, while the hash uses
 * only the key, so equal records always hash alike.
 */
package app.lifecycle.storage;

import android.app.Activity;

import tasks.RunnableAction;

public final class ActivitySubscription {
    public final Activity activity;
    public final Runnable unsubscribeAction;
    public final Object key;

    public ActivitySubscription(Activity activity, Object key, RunnableAction unsubscribeAction) {
        this.activity = activity;
        this.unsubscribeAction = unsubscribeAction;
        this.key = key;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ActivitySubscription)) {
            return false;
        }
        ActivitySubscription other = (ActivitySubscription) o;
        if (!other.key.equals(key)) return false;
        // Action and activity compare by identity, not by equals.
        if (other.unsubscribeAction != unsubscribeAction) return false;
        return other.activity == activity;
    }

    @Override
    public final int hashCode() {
        return key.hashCode();
    }
}
