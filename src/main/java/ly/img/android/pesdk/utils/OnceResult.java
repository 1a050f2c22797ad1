/*
 * Pairs a stored value with an atomic flag, starting false, that marks it claimed.
 */
package ly.img.android.pesdk.utils;

import java.util.concurrent.atomic.AtomicBoolean;

public final class OnceResult {
    public Object value;
    public final AtomicBoolean claimed = new AtomicBoolean(false);
}
