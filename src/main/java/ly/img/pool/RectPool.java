/*
 * A shared pool of android.graphics.Rect objects built by PoolFactories.RECT. obtain zeroes each
 * rect before returning it, and recycle, which locks on the class, hands a rect back.
 */
package ly.img.pool;

import android.graphics.Rect;

import kotlin.jvm.internal.Intrinsics;

import recycler.ObjectPool;

public abstract class RectPool {
    public static final ObjectPool rectPool = new ObjectPool(PoolFactories.RECT, 80);

    public static final Rect obtain() {
        Rect rect = (Rect) rectPool.obtain();
        rect.set(0, 0, 0, 0);
        return rect;
    }

    public static final synchronized void recycle(Rect rect) {
        Intrinsics.checkNotNullParameter(rect, "rect");
        rectPool.release(rect);
    }
}
