/*
 * Pooled record of one gesture step from PointerTracker.obtainDiff: span, span change, rotation,
 * centre movement and scale. It also holds the newest centre (current), the centre at the last
 * reset (start) and the other point's position, which is NaN for a single pointer. recycle2 puts
 * instances back into a 20-slot static pool, and obtainDiff reuses them only while isRecycled is
 * true.
 */
package ly.img.android.pesdk.utils;

import ly.img.pool.Recyclable;

public final class TransformDiff implements Recyclable {
    public static final TransformDiff[] pool = new TransformDiff[20];
    public float angleDiff;
    public float currentX;
    public float currentY;
    public float distance;
    public float distanceDiff;
    /**
     * Set by recycle2 and cleared when obtainDiff reuses the instance. Only instances with this
     * set are taken from the pool.
     */
    public volatile boolean isRecycled;
    public Recyclable parent;
    public float pointerX;
    public float pointerY;
    public float scale;
    public float startX;
    public float startY;
    public float xDiff;
    public float yDiff;

    @Override // ly.img.pool.Recyclable
    public void clearForReuse() {
    }

    @Override // ly.img.pool.Recyclable
    public Recyclable getNext() {
        return this.parent;
    }

    /**
     * The flag check makes repeat calls do nothing. When all 20 slots are taken the instance is
     * not pooled.
     */
    @Override // ly.img.pool.Recyclable
    public void recycle2() {
        if (!this.isRecycled) {
            this.isRecycled = true;
            TransformDiff[] transformDiffArr = pool;
            synchronized (transformDiffArr) {
                for (int ix = 0; ix < 20; ix++) {
                    TransformDiff[] transformDiffArr2 = pool;
                    if (transformDiffArr2[ix] == null) {
                        transformDiffArr2[ix] = this;
                        return;
                    }
                }
            }
        }
    }

    @Override // ly.img.pool.Recyclable
    public void setNext(Recyclable recyclable) {
        this.parent = recyclable;
    }

    public String toString() {
        return "TransformDiff{isRecycled=" + this.isRecycled + ", distanceDiff=" + this.distanceDiff + ", angleDiff=" + this.angleDiff + ", xDiff=" + this.xDiff + ", yDiff=" + this.yDiff + ", scale=" + this.scale + ", currentX=" + this.currentX + ", currentY=" + this.currentY + ", startX=" + this.startX + ", startY=" + this.startY + '}';
    }
}
