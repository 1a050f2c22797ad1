package ly.img.pool;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * A pooled wrapper for one value that returns Rect values to RectPool and recycles Bitmap values
 * when released.
 */
public final class PooledHolder implements Recyclable {
    public static final TypedPool POOL = new TypedPool(0, 0);
    public Recyclable next;
    public Object value;
    public Recyclable owner;
    /** Last object chained behind the holder; the next one is linked behind it. */
    public Recyclable tail = this;

    @Override
    public final Recyclable getNext() {
        return this.next;
    }

    @Override
    public final void clearForReuse() {
        this.value = null;
        // A cleared holder points at itself as its owner.
        this.owner = this;
        this.tail = this;
    }

    @Override
    public final void setNext(Recyclable recyclable) {
        this.next = recyclable;
    }

    @Override
    public final void recycle2() {
        Object obj = this.value;
        if (obj != null) {
            if (obj instanceof Rect) {
                RectPool.recycle((Rect) obj);
            } else if (obj instanceof Bitmap) {
                ((Bitmap) obj).recycle();
            }
        }
        this.value = null;
        // Returns the holder to the pool on every call; there is no guard against releasing the
        // same holder twice.
        POOL.release(this);
    }

    /** Recycles every object chained behind the holder, then the holder itself. */
    public final void recycle() {
        Recyclable item = this.next;
        this.next = null;
        while (item != null) {
            Recyclable following = item.getNext();
            item.setNext(null);
            item.recycle2();
            item = following;
        }
        this.tail = this;
        recycle2();
    }

    /** A holder from the pool. */
    public static PooledHolder obtain() {
        return (PooledHolder) POOL.obtain();
    }

    /** Chains item behind the holder and returns it, so recycle() releases it too. */
    public final <T extends Recyclable> T using(T item) {
        append(item);
        return item;
    }

    public final Object getWrapped() {
        return this.value;
    }

    public final void setWrapped(Object wrapped) {
        this.value = wrapped;
    }

    /** Chains item behind the last chained object, so recycle() releases it too. */
    public final void append(Recyclable item) {
        this.tail.link(item);
        this.tail = item;
    }
}
