/*
 * An Android Matrix that is handed out from a shared pool and returned to it, with helpers that
 * read the rotation and any mirroring from where the matrix sends two axis vectors, and that map
 * rects and angles. obtain and obtainPermanent take from POOL; recycle2 sets recycled and releases
 * the matrix, and reset clears the flag so a reused matrix can be released again. pointsBuffer is
 * shared scratch space, so getRotationDegrees is synchronized and mapAngle holds the lock while it
 * reads both rotation values.
 */
package ly.img.pool;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Log;

import debug.DebugTrace;

import recycler.ObjectPool;

import sync.LockObject;

public final class PooledMatrix extends Matrix implements Recyclable, Resettable {
    public static final ObjectPool POOL = new ObjectPool(new ObjectFactory(1), 1000);
    /**
     * Two segments from the origin, (0,0)-(1000,0) along x and (0,0)-(0,1000) along y; mapping
     * them shows where the matrix turns each axis.
     */
    public static final float[] UNIT_SQUARE = {0.0f, 0.0f, 1000.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1000.0f};
    public static final LockObject LOCK = new LockObject();
    public volatile boolean recycled = false;
    /**
     * Set only by obtainPermanent; recycle2 logs an error with the caller trace when it is true.
     */
    public boolean permanent = false;
    /**
     * Created on the first setFromPoints call and reused after that, so that method allocates at
     * most once per matrix.
     */
    public Matrix scratch = null;
    public final float[] matrixValues = new float[9];
    public final float[] pointsBuffer = new float[8];
    public final float[] originPoint = {0.0f, 0.0f};
    public Recyclable next = null;

    public static PooledMatrix obtain() {
        return (PooledMatrix) POOL.obtain();
    }

    public static PooledMatrix obtainPermanent() {
        PooledMatrix obtain = obtain();
        obtain.permanent = true;
        return obtain;
    }

    @Override
    public final void recycle2() {
        if (this.permanent) {
            Log.e("IllegalState", "recycle of a permanent Transformation is not allowed with recycle() use forcedRecycle() instead, " + DebugTrace.callerTrace(1));
        }
        // A second release of the same object only logs, so it is not put into the pool twice.
        if (!this.recycled) {
            this.recycled = true;
            POOL.release(this);
        } else {
            Log.e("IllegalState", "recycle twice " + DebugTrace.callerTrace(1));
        }
    }

    @Override
    public final Recyclable getNext() {
        return this.next;
    }

    @Override
    public final void clearForReuse() {
    }

    @Override
    public final void setNext(Recyclable recyclable) {
        this.next = recyclable;
    }

    /**
     * Maps both axes and measures their angles in 0 to 360. Identity gives 0; a 90 degree turn
     * sends (1000,0) to (0,1000) and gives 90 for both axes, so 90 is returned.
     */
    public final synchronized float getRotationDegrees() {
        System.arraycopy(UNIT_SQUARE, 0, this.pointsBuffer, 0, 8);
        mapPoints(this.pointsBuffer);
        float[] points = this.pointsBuffer;
        float xAxisDx = points[2] - points[0];
        float xAxisDy = points[3] - points[1];
        float yAxisDx = points[6] - points[4];
        float yAxisDy = points[7] - points[5];
        float xAngle = (float) Math.toDegrees(Math.atan2(xAxisDy, xAxisDx));
        // The y axis sits 90 degrees past the x axis when the matrix is not mirrored, so 90 is
        // subtracted to make the two angles comparable.
        float yAngle = (float) Math.toDegrees(Math.atan2(yAxisDy, yAxisDx)) - 90.0f;
        if (xAngle < 0.0f) {
            xAngle += 360.0f;
        }
        if (yAngle < 0.0f) {
            yAngle += 360.0f;
        }
        float result;
        // Axes more than 45 degrees apart mean a mirrored matrix, and the x angle is then read in
        // the other direction. For example, after scale(-1,1) xAngle is 180, which gives
        // (360-180)%360 = 180.
        if (Math.abs(yAngle - xAngle) > 45.0f) {
            result = (360.0f - xAngle) % 360.0f;
        } else {
            result = xAngle;
        }
        return result;
    }

    public final boolean isRotationFlipped() {
        System.arraycopy(UNIT_SQUARE, 0, this.pointsBuffer, 0, 8);
        mapPoints(this.pointsBuffer);
        float[] points = this.pointsBuffer;
        float xAxisDx = points[2] - points[0];
        float xAxisDy = points[3] - points[1];
        float yAxisDx = points[6] - points[4];
        float yAxisDy = points[7] - points[5];
        float xAngle = (float) Math.toDegrees(Math.atan2(xAxisDy, xAxisDx));
        float yAngle = (float) Math.toDegrees(Math.atan2(yAxisDy, yAxisDx)) - 90.0f;
        if (xAngle < 0.0f) {
            xAngle += 360.0f;
        }
        if (yAngle < 0.0f) {
            yAngle += 360.0f;
        }
        return Math.abs(yAngle - xAngle) > 45.0f;
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        POOL.getClass();
    }

    /**
     * Keeps the rect axis-aligned: the centre is mapped as a point and each side by mapRadius. For
     * example, under scale 2 the rect 0,0,10,20 becomes 0,0,20,40.
     */
    public void mapCenteredRect(RectF rectF) {
        float[] center = new float[]{rectF.centerX(), rectF.centerY()};
        float width = mapRadius(rectF.width()) / 2.0f;
        float height = mapRadius(rectF.height()) / 2.0f;
        mapPoints(center);
        float x = center[0];
        float y = center[1];
        rectF.set(x - width, y - height, x + width, y + height);
    }

    /**
     * Adds the matrix rotation to angle. For a mirrored matrix the angle runs the other way, so 30
     * under a mirror with rotation 180 gives 360-30-180 = 150.
     */
    public float mapAngle(float angle) {
        synchronized (this) {
            if (isRotationFlipped()) {
                synchronized (this) {
                    angle = (360.0f - angle) - getRotationDegrees();
                }
                return angle;
            }

            synchronized (this) {
                angle = getRotationDegrees() + angle;
            }

        }
        return angle;
    }

    public PooledMatrix obtainInverse() {
        PooledMatrix obtain = obtain();
        // Getting this same instance back means it was already released while still in use, so an
        // exception is thrown instead of inverting into itself.
        if (obtain != this) {
            invert(obtain);
            return obtain;
        }
        throw new RuntimeException("Transformation recycle error here: " + DebugTrace.callerTrace(1) + "\n" + DebugTrace.callerTrace(1));
    }

    @Override
    public void reset() {
        this.recycled = false;
        super.reset();
    }

    /**
     * With one point pair, setPolyToPoly gives a translation that moves source[0..1] onto
     * destination[0..1], followed by a uniform scale about that point. With source (0,0),
     * destination (10,10) and scale 2, the point (1,0) maps to (12,10).
     */
    public void setFromPoints(float scale, float[] source, float[] destination) {
        Matrix matrix = this.scratch;
        if (matrix == null) {
            matrix = new Matrix();
            this.scratch = matrix;
        }
        matrix.reset();
        matrix.setPolyToPoly(source, 0, destination, 0, 1);
        matrix.postScale(scale, scale, destination[0], destination[1]);
        matrix.postRotate(0.0f, destination[0], destination[1]);
        set(matrix);
    }
}
