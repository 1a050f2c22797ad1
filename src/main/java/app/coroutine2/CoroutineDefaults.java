/*
 * Holds a shared empty Holder with all fields null and a mutable static Holder slot.
 */
package app.coroutine2;

import app.common.Holder;

public abstract class CoroutineDefaults {

    public static final Holder EMPTY = new Holder(null, null, null);
    public static Holder cachedHolder;
}
