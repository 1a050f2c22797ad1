/*
 * Pooled wrapper pairing a MotionEvent with a transform matrix. It feeds the static primary and
 * secondary PointerTrackers and detects taps and double taps through static flags. Each primary
 * event creates a secondary companion (baseEvent) from the same MotionEvent with an identity
 * matrix, while a secondary event is its own baseEvent. init computes a diff, updates the tap
 * state, and resets the tracker on a down or a pointer-count change. recycle2 returns both the
 * event and its companion to a six-slot pool.
 */
package ly.img.android.pesdk.utils;

import android.graphics.Matrix;
import android.view.MotionEvent;

import ly.img.pool.PooledMatrix;
import ly.img.pool.PooledRect;
import ly.img.pool.Recyclable;

public final class TouchEvent implements Recyclable {
    /**
     * Six reusable slots, guarded by synchronizing on the array itself in obtain and recycle2.
     */
    public static final TouchEvent[] pool = new TouchEvent[6];
    public static final Matrix tempMatrix = new Matrix();
    public boolean consumed;
    public MotionEvent event;
    public boolean isSecondary;
    public PooledMatrix matrix;
    public Recyclable parent;
    public boolean recycled;
    public float[] virtualPoint;
    public TouchEvent baseEvent;
    /**
     * Tap state is static, so it is shared by every event and both trackers.
     */
    public static long lastDownTime = 0;
    public static final PointerTracker primaryTracker = new PointerTracker();
    public static final PointerTracker secondaryTracker = new PointerTracker();
    public static boolean tapDetected = false;

    public static boolean previousTapDetected = false;
    public static boolean doubleTapDetected = false;

    // Blends the new values into the previous ones in place
    public static float[] smooth(float[] current, float[] previous) {
        // Without a history of the same length, the new values are returned unchanged and become
        // the history.
        if (previous == null || previous.length != current.length) {
            return current;
        }
        for (int i = 0; i < current.length; i++) {
            float last = previous[i];
            // Moving average with factor 0.1. For example, last 10 and current 20 give 11.
            previous[i] = (current[i] - last) * 0.1f + last;
        }
        return previous;
    }

    public static TouchEvent obtain(MotionEvent event, Matrix matrix, boolean isSecondary) {
        synchronized (pool) {
            // A non-null entry is removed from its slot but reused only when flagged as recycled.
            for (int i = 0; i < 6; i++) {
                TouchEvent[] touchEventArr = pool;
                if (touchEventArr[i] != null) {
                    TouchEvent pooled = touchEventArr[i];
                    touchEventArr[i] = null;
                    if (pooled.recycled) {
                        pooled.init(event, matrix, isSecondary);
                        return pooled;
                    }
                }
            }
        }
        TouchEvent created = new TouchEvent();
        created.isSecondary = false;
        created.parent = null;
        created.init(event, matrix, isSecondary);
        return created;
    }

    /**
     * The flag is set first, so repeat calls do nothing and a secondary event, whose baseEvent is
     * itself, stops the recursion. When all six slots are full the event is not pooled.
     */
    @Override // ly.img.pool.Recyclable
    public void recycle2() {
        if (!this.recycled) {
            this.recycled = true;
            TouchEvent touchEvent = this.baseEvent;
            if (touchEvent != null) {
                touchEvent.recycle2();
            }
            TouchEvent[] touchEventArr = pool;
            synchronized (touchEventArr) {
                for (int i = 0; i < 6; i++) {
                    TouchEvent[] touchEventArr2 = pool;
                    if (touchEventArr2[i] == null) {
                        touchEventArr2[i] = this;
                        return;
                    }
                }
            }
        }
    }

    public float[] getTouchPoint() {
        // Only the first pointer is mapped through this event's matrix.
        float[] out = {this.event.getX(0), this.event.getY(0)};
        this.matrix.mapPoints(out);
        return out;
    }

    public boolean isTapActive() {
        // A primary event asks its companion, which is always secondary and returns the static
        // flag.
        return this.isSecondary ? tapDetected : this.baseEvent.isTapActive();
    }

    public boolean isInside(PooledRect rect, PooledMatrix matrix2) {
        // The borrowed TransformedVector is returned in finally, even when contains throws.
        TransformedVector t = TransformedVector.DEFAULT.obtainDirect();
        try {
            t.setTransformation(matrix2, 1, 1);
            t.setSourceGeometry(this.event.getX(0), this.event.getY(0), 0.0f, Float.NaN, 0.0f);
            return rect.contains(t.getDestinationPositionX(), t.getDestinationPositionY());
        } finally {
            t.recycle2();
        }
    }

    public boolean isActionUp() {
        // Masks with ACTION_MASK (255) and compares with ACTION_UP (1), so the pointer-index bits
        // are ignored.
        return (this.event.getAction() & 255) == 1;
    }

    public TransformDiff getDiff() {
        if (this.isSecondary) {
            return secondaryTracker.obtainDiff(this);
        }
        return primaryTracker.obtainDiff(this);
    }

    @Override // ly.img.pool.Recyclable
    public Recyclable getNext() {
        return this.parent;
    }

    /**
     * Clears the matching smoothing history and snapshots the tracker to this event, making it the
     * start point for later diffs.
     */
    public void reset() {
        if (this.isSecondary) {
            PointerTracker.smoothedValuesAlt = null;
            secondaryTracker.updateFrom(this);
            this.consumed = true;
            return;
        }
        PointerTracker.smoothedValues = null;
        primaryTracker.updateFrom(this);
        this.consumed = true;
    }

    @Override // ly.img.pool.Recyclable
    public void clearForReuse() {
    }

    @Override // ly.img.pool.Recyclable
    public void setNext(Recyclable recyclable) {
        this.parent = recyclable;
    }

    /**
     * The companion is obtained before this event's own fields are set, so the secondary event's
     * init runs first, including its tap checks.
     */
    public void init(MotionEvent event2, Matrix matrix2, boolean isSecondary2) {
        this.recycled = false;
        this.consumed = false;
        this.virtualPoint = null;
        this.isSecondary = isSecondary2;
        if (isSecondary2) {
            this.baseEvent = this;
        } else {
            // The recursion is one level deep because the companion is created as secondary.
            this.baseEvent = obtain(event2, tempMatrix, true);
        }
        this.event = event2;
        if (this.matrix == null) {
            this.matrix = PooledMatrix.obtainPermanent();
        }
        this.matrix.set(matrix2);
        // Needs event and matrix set first, since obtainDiff reads both.
        TransformDiff d = getDiff();
        boolean actionUp = false;
        long deltaTime = System.currentTimeMillis() - lastDownTime;
        int action = event2.getAction() & 255;
        // Action 0 is ACTION_DOWN.
        if (action != 0) {
            // A tap is a secondary up within 200 ms of the last down with a span change under 15.
            // previousTapDetected records whether the down before it completed a double tap.
            if (action == 1 && isSecondary2 && deltaTime < 200 && d.distanceDiff < 15.0f) {
                tapDetected = true;
                previousTapDetected = doubleTapDetected;
            }
        } else {
            if (isSecondary2) {
                // A double tap is a secondary down within 200 ms of the previous down, after a tap
                // that did not itself follow a double tap.
                if (tapDetected && !previousTapDetected && deltaTime < 200 && d.distanceDiff < 15.0f) {
                    actionUp = true;
                }
                // Any secondary down that does not complete a double tap clears the flag.
                doubleTapDetected = actionUp;
            }
            tapDetected = false;
            previousTapDetected = false;
            reset();
            lastDownTime = System.currentTimeMillis();
        }
        // The diff was needed only for the thresholds, so it goes back to the pool.
        d.recycle2();
        // Zeroing makes the next deltaTime the full current time in milliseconds, so multi-touch
        // can never count as a tap.
        if (event2.getPointerCount() != 1) {
            lastDownTime = 0;
        }
        PointerTracker tracker = isSecondary2 ? secondaryTracker : primaryTracker;
        // A changed pointer count restarts the tracking
        if ((!tracker.virtualPointerActive ? tracker.pointerCoords.length : 1) != event2.getPointerCount() && !isActionUp()) {
            reset();
        }
    }
}
