/*
 * Holds a value that initializer computes on first use; SharedInstanceHolder.INSTANCE in value
 * marks it as not computed yet.
 */
package ly.img.android.pesdk.utils;

import app.live.functions.NoArgFunction;

public final class LazyValue {
    public NoArgFunction initializer;
    public volatile Object value;

    @Override
    public String toString() {
        // While the marker is present, prints placeholder text instead of running the initializer.
        return value != SharedInstanceHolder.INSTANCE ? String.valueOf(getValue()) : "PreInit value not initialized yet.";
    }

    public final Object getValue() {
        Object v = this.value;
        if (v == SharedInstanceHolder.INSTANCE) {
            v = this.value;
            if (v == SharedInstanceHolder.INSTANCE) {
                this.value = SharedInstanceHolder.INSTANCE;
                v = (this.initializer.invoke());
                this.value = v;
            }
        }
        return v;
    }
}
