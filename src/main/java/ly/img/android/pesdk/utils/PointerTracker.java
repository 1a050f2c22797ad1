/*
 * Holds the pointer positions of touch events and derives a TransformDiff between two snapshots:
 * previous holds the newest event's pointers, and this tracker holds those stored at its last
 * updateFrom. TouchEvent keeps one tracker for primary events and one for secondary events, resets
 * it via updateFrom, and calls obtainDiff for each event. A virtual point in the event stands in
 * for the second pointer. The smoothing history is static and split between primary and secondary
 * use. Diffs are taken from TransformDiff's static pool when one is free.
 */
package ly.img.android.pesdk.utils;

import ly.img.pool.PooledMatrix;

public final class PointerTracker {
    /**
     * Static smoothing history for primary and secondary diffs. TouchEvent.reset sets it to null
     * so the next smooth call returns raw values.
     */
    public static float[] smoothedValues;
    public static float[] smoothedValuesAlt;
    public PointerTracker previous;
    /**
     * One [x, y] pair per pointer, starting as a single pair at the origin. The second slot holds
     * the virtual point when one is active.
     */
    public float[][] pointerCoords = new float[1][2];
    public final PooledMatrix transform = PooledMatrix.obtainPermanent();
    public boolean virtualPointerActive = false;

    /**
     * Angle of the line between the two pointers after mapping them through matrix, in degrees
     * within [0, 360). For example, p0=(0,0) and p1=(10,0) give atan2(0, -10) = 180. Any pointer
     * count other than two gives 0.
     */
    public float angleOf(PooledMatrix matrix) {
        float angle = 0.0f;
        if (this.pointerCoords.length == 2) {
            float[] p0 = this.pointerCoords[0];
            float[] p1 = this.pointerCoords[1];
            float[] coords = {p0[0], p0[1], p1[0], p1[1]};
            matrix.mapPoints(coords);
            double deltaY = coords[1] - coords[3];
            double deltaX = coords[0] - coords[2];
            float angle2 = (float) Math.toDegrees(Math.atan2(deltaY, deltaX));
            // atan2 returns values in (-180, 180], so negatives are shifted up. For example, -90
            // becomes 270.
            if (angle2 < 0.0f) {
                angle2 += 360.0f;
            }
            angle = angle2;
        }
        return angle;
    }

    /**
     * Virtual point when active, midpoint of two pointers, otherwise the first pointer. For
     * example, (0,0) and (10,4) give (5,2). Three or more pointers also fall to the first pointer.
     * A new array is returned, so callers can map it in place.
     */
    public float[] centerPoint() {
        if (this.virtualPointerActive) {
            float[] fArr = this.pointerCoords[1];
            return new float[]{fArr[0], fArr[1]};
        } else if (this.pointerCoords.length == 2) {
            float[] p0 = this.pointerCoords[0];
            float[] p1 = this.pointerCoords[1];
            return new float[]{(p0[0] + p1[0]) * 0.5f, (p0[1] + p1[1]) * 0.5f};
        } else {
            float[] fArr2 = this.pointerCoords[0];
            return new float[]{fArr2[0], fArr2[1]};
        }
    }

    /**
     * Updates previous first, so after this call both snapshots match the event and later diffs
     * measure from this point.
     */
    public void updateFrom(TouchEvent event) {
        PointerTracker pointerTracker = this.previous;
        if (pointerTracker != null) {
            pointerTracker.updateFrom(event);
        }
        this.virtualPointerActive = event.virtualPoint != null;
        // A fresh outer array leaves every slot null, and the loop fills each one.
        this.pointerCoords = new float[this.virtualPointerActive ? 2 : event.event.getPointerCount()][];
        // With a virtual point only two slots exist, so real pointers beyond the second are
        // ignored.
        int l = Math.min(event.event.getPointerCount(), this.pointerCoords.length);
        for (int i = 0; i < l; i++) {
            float[][] fArr = this.pointerCoords;
            float[] f = fArr[i];
            if (f == null) {
                f = new float[2];
                fArr[i] = f;
            }
            f[0] = event.event.getX(i);
            f[1] = event.event.getY(i);
        }
        if (this.virtualPointerActive) {
            float[] fArr2 = event.virtualPoint;
            float[] fArr3 = {fArr2[0], fArr2[1]};
            // The virtual point overwrites any second real pointer copied above.
            this.pointerCoords[1] = fArr3;
        }
    }

    public PointerTracker() {
    }

    /**
     * Euclidean distance between two pointers, never below 1, so the scale ratio in obtainDiff
     * never divides by zero. For example, (0,0) and (3,4) give 5. Any other pointer count gives 1.
     */
    public float spanLength() {
        if (this.pointerCoords.length == 2) {
            float[] p0 = this.pointerCoords[0];
            float[] p1 = this.pointerCoords[1];
            return Math.max((float) Math.sqrt((double) ((p0[1] - p1[1]) * (p0[1] - p1[1]) + ((p0[0] - p1[0]) * (p0[0] - p1[0])))), 1.0f);
        }
        return 1.0f;
    }

    /**
     * On the first call previous is created from the event. After that it is refreshed only when
     * the event's pointer count matches its layout, where an active virtual point counts as one
     * pointer.
     */
    public TransformDiff obtainDiff(TouchEvent event) {
        if (this.previous == null) {
            PointerTracker pointerTracker = new PointerTracker();
            pointerTracker.updateFrom(event);
            this.previous = pointerTracker;
        } else if (event.event.getPointerCount() == (this.previous.virtualPointerActive ? 1 : this.previous.pointerCoords.length)) {
            this.previous.updateFrom(event);
        }
        PointerTracker previous2 = this.previous;
        // Copies the event matrix into this tracker's permanent matrix rather than keeping the
        // event's own matrix object.
        this.transform.set(event.matrix);
        PooledMatrix touchMatrix = this.transform;
        float[] pointerCurrent = centerPoint();
        float[] pointerPrevious = previous2.centerPoint();
        float aPrev = previous2.spanLength();
        float a = spanLength();
        // Newest span minus the span at the last reset. For example, a start of 5 and newest of 10
        // give dS = 5 and scale 10/5 = 2.
        float dS = aPrev - a;
        // Rotation of the newest pointer pair relative to the pair at the last reset, with both
        // measured through the same transform.
        float rA = previous2.angleOf(this.transform) - angleOf(this.transform);
        // Maps both centres in place, so xDiff and yDiff and the reported positions are in the
        // matrix's space.
        touchMatrix.mapPoints(pointerPrevious);
        touchMatrix.mapPoints(pointerCurrent);
        touchMatrix.mapRadius(dS);
        // Distance, span change and scale ratio, all taken from unmapped spans.
        float[] out = {previous2.spanLength(), dS, previous2.spanLength() / spanLength()};
        // Smoothing applies only to real pointers. smooth writes into the stored array and returns
        // it, so each call advances that history.
        if (!this.virtualPointerActive) {
            if (event.isSecondary) {
                out = TouchEvent.smooth(out, smoothedValuesAlt);
                smoothedValuesAlt = out;
            } else {
                out = TouchEvent.smooth(out, smoothedValues);
                smoothedValues = out;
            }
        }
        float pX = Float.NaN;
        float pY = Float.NaN;
        // Position of the newest snapshot's other point: slot 0 when a virtual point is active,
        // otherwise slot 1. It stays NaN with a single pointer.
        if (previous2.pointerCoords.length > 1) {
            pX = previous2.virtualPointerActive ? previous2.pointerCoords[0][0] : previous2.pointerCoords[1][0];
        }
        if (previous2.pointerCoords.length > 1) {
            pY = previous2.virtualPointerActive ? previous2.pointerCoords[0][1] : previous2.pointerCoords[1][1];
        }
        float xDiff = pointerPrevious[0] - pointerCurrent[0];
        float yDiff = pointerPrevious[1] - pointerCurrent[1];
        TransformDiff diff;
        TransformDiff[] transformDiffArr = TransformDiff.pool;
        // The lock is shared with TransformDiff.recycle2. A non-null entry is always removed from
        // its slot, but it is reused only if it is flagged as recycled.
        synchronized (transformDiffArr) {
            for (int ix = 0; ix < 20; ix++) {
                TransformDiff[] transformDiffArr2 = TransformDiff.pool;
                diff = transformDiffArr2[ix];
                if (diff != null) {
                    transformDiffArr2[ix] = null;
                    if (diff.isRecycled) {
                        diff.isRecycled = false;
                        diff.distance = out[0];
                        diff.distanceDiff = out[1];
                        diff.angleDiff = rA;
                        diff.xDiff = xDiff;
                        diff.yDiff = yDiff;
                        diff.scale = out[2];
                        diff.currentX = pointerPrevious[0];
                        diff.currentY = pointerPrevious[1];
                        diff.startX = pointerCurrent[0];
                        diff.startY = pointerCurrent[1];
                        diff.pointerX = pX;
                        diff.pointerY = pY;
                        return diff;
                    }
                }
            }
        }
        // Reached when no recycled diff was found among the 20 slots.
        diff = new TransformDiff();
        diff.isRecycled = false;
        diff.parent = null;
        diff.distance = out[0];
        diff.distanceDiff = out[1];
        diff.angleDiff = rA;
        diff.xDiff = xDiff;
        diff.yDiff = yDiff;
        diff.scale = out[2];
        diff.currentX = pointerPrevious[0];
        diff.currentY = pointerPrevious[1];
        diff.startX = pointerCurrent[0];
        diff.startY = pointerCurrent[1];
        diff.pointerX = pX;
        diff.pointerY = pY;
        return diff;
    }
}
