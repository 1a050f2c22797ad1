/*
 * A RectF that comes from a shared pool and carries layout rules: a minimum size, an optional
 * width-to-height ratio, a parent rect to stay inside, and a flag that turns on the size floor.
 * Most mutators call applyConstraints after changing the bounds. applyConstraints resizes through
 * setRectAt, which re-anchors the rect with moveEdgeTo and moveToClamped; these write fields or
 * call super.offsetTo directly, so the rules are not re-entered. Edge values are read through
 * Edges, where 0 stands for the centre. recycle2 and reset form the pool life cycle, guarded by
 * recycled and permanent.
 */
package ly.img.pool;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import debug.DebugTrace;

import edge.Edges;

import common.ParcelCreator;

import recycler.ObjectPool;



public final class PooledRect extends RectF implements Recyclable, Resettable {
    public static final ObjectPool POOL = new ObjectPool(new ObjectFactory(0), 2000);
    public static final Parcelable.Creator<PooledRect> CREATOR;
    /**
     * Width divided by height to keep, or null for no ratio rule; for example, 2.0 asks for a rect
     * twice as wide as it is tall.
     */
    public Double aspectRatio;
    /**
     * When true, moves, offsets and the clamped setters keep the rect inside parentRect, and
     * applyConstraints limits the size to it.
     */
    public boolean constrainToParent;
    /**
     * Turns on the minSize floor in applyConstraints; on its own it does not grow the rect to the
     * parent.
     */
    public boolean fillParent;
    /**
     * Smallest side length that applyConstraints allows when fillParent is set; it defaults to
     * Float.MIN_VALUE, the smallest positive float.
     */
    public float minSize;
    /**
     * Bounds used by the constrainToParent rules; the field is final, so its values are changed
     * only through its own setters.
     */
    public final RectF parentRect;
    public boolean permanent;
    /**
     * Link for chaining in a PooledHolder, read and written through getNext and setNext.
     */
    public Recyclable poolNext;
    /**
     * Volatile, so a double recycle is seen across threads; recycle2 sets it and reset clears it.
     */
    public volatile boolean recycled;

    static {
        CREATOR = new ParcelCreator(2);
    }

    public PooledRect() {
        this.permanent = false;
        this.parentRect = new RectF();
        this.minSize = Float.MIN_VALUE;
        this.fillParent = false;
        this.constrainToParent = false;
        this.aspectRatio = null;
        this.recycled = false;
        this.poolNext = null;
    }

    /**
     * Computes a new width and height from the rules and hands them to setRectAt, which keeps the
     * point named by edge in place. A rect with a NaN or infinite side is left alone, as is one
     * with no ratio and neither flag set.
     */
    public void applyConstraints(int edge) {
        if (isFinite(this.top) && isFinite(this.left) && isFinite(this.right) && isFinite(this.bottom)) {
            // starts as the minimum size and ends as the new width
            double newWidth = this.minSize;
            Double aspectRatio = this.aspectRatio;
            RectF parent = this.parentRect;
            double newHeight;
            // With a ratio, the rect first shrinks its longer side to match. For example, 200x100
            // with ratio 1.0 has a current ratio of 2, so the width becomes 1.0*100 = 100.
            if (aspectRatio != null) {
                double currentWidth = width();
                newHeight = height();
                double currentRatio = currentWidth / newHeight;
                if (this.aspectRatio > currentRatio) {
                    newHeight = currentWidth / this.aspectRatio;
                } else if (this.aspectRatio < currentRatio) {
                    currentWidth = this.aspectRatio * newHeight;
                }
                // The size floor then raises the short side to minSize and derives the other side
                // from the ratio. For example, ratio 2, minSize 50 and height 30 give height 50
                // and width 100.
                if (this.fillParent) {
                    if (this.aspectRatio >= 1.0d && newHeight < newWidth) {
                        double scaledWidth = this.aspectRatio * newWidth;
                        newHeight = newWidth;
                        newWidth = scaledWidth;
                    } else if (this.aspectRatio <= 1.0d && currentWidth < newWidth) {
                        newHeight = newWidth / this.aspectRatio;
                    } else {
                        newWidth = currentWidth;
                    }
                } else {
                    newWidth = currentWidth;
                }
                // Finally the rect is shrunk to fit the parent with the ratio kept. For example,
                // ratio 2 in a 100x100 parent with width 300 gives width 100 and height 50.
                if (this.constrainToParent) {
                    double parentWidth = parent.width();
                    double parentHeight = parent.height();
                    double parentRatio = parentWidth / parentHeight;
                    if (this.aspectRatio >= parentRatio && newWidth > parentWidth) {
                        newHeight = parentWidth / this.aspectRatio;
                        newWidth = parentWidth;
                    } else if (this.aspectRatio <= parentRatio && newHeight > parentHeight) {
                        newWidth = this.aspectRatio * parentHeight;
                        newHeight = parentHeight;
                    }
                }
            } else {
                // Without a ratio, each side is clamped on its own: at least minSize when
                // fillParent is set, and at most the parent size when constrainToParent is set.
                boolean constrainToParent = this.constrainToParent;
                if (constrainToParent && this.fillParent) {
                    double clampedWidth = Math.min(Math.max(width(), newWidth), parent.width());
                    newHeight = Math.min(Math.max(height(), newWidth), parent.height());
                    newWidth = clampedWidth;
                } else if (this.fillParent) {
                    double maxWidth = Math.max(width(), newWidth);
                    newHeight = Math.max(height(), newWidth);
                    newWidth = maxWidth;
                } else {
                    if (!constrainToParent) {
                        return;
                    }
                    newWidth = Math.min(width(), parent.width());
                    newHeight = Math.min(height(), parent.height());
                }
            }
            setRectAt((float) newWidth, (float) newHeight, edge);
        }
    }

    /**
     * Scales width by height to fit the target, wholly inside when fitInside is true or covering
     * it when false, keeping the proportions and centring the result. For example, 200x100 fitted
     * inside 100x100 gives 100x50, placed at 0,25,100,75.
     */
    public static void fitInto(PooledRect pooledRect, double width, double height, double targetWidth, double targetHeight, boolean fitInside) {
        double scaleX = targetWidth / width;
        double scaleY = targetHeight / height;
        // Both scales are infinite when width and height are zero with positive targets; the size
        // is then left unscaled.
        if (scaleX != Double.POSITIVE_INFINITY || scaleY != Double.POSITIVE_INFINITY) {
            // The smaller scale fits inside and the larger one covers, so the result of the
            // comparison is matched against fitInside.
            if (fitInside == scaleX <= scaleY) {
                height = height * targetWidth / width;
                width = targetWidth;
            } else {
                width = width * targetHeight / height;
                height = targetHeight;
            }
        }
        double x = 0.0d;
        double y;
        if (width == targetWidth) {
            y = (targetHeight - height) / 2.0d;
        } else if (height == targetHeight) {
            y = 0.0d;
            x = (targetWidth - width) / 2.0d;
        } else {
            x = (targetWidth - width) / 2.0d;
            y = (targetHeight - height) / 2.0d;
        }
        pooledRect.set((float) x, (float) y, (float) (x + width), (float) (y + height));
    }

    public static boolean isFinite(float value) {
        // NaN is the only float that is not equal to itself, so this check rejects NaN as well as
        // both infinities.
        return value == value && !Float.isInfinite(value);
    }

    public static PooledRect obtain() {
        return (PooledRect) POOL.obtain();
    }

    /**
     * The copy takes the bounds and every constraint setting, but not permanent or rotation.
     */
    public static PooledRect obtainCopy(PooledHolder pooledHolder, PooledRect pooledRect) {
        PooledRect copy = (PooledRect) POOL.obtainFor(pooledHolder);
        copy.copyFrom(pooledRect);
        return copy;
    }

    /**
     * A permanent rect refuses recycle2, which only logs an error for it.
     */
    public static PooledRect obtainPermanent() {
        PooledRect pooledRect = (PooledRect) POOL.obtain();
        pooledRect.permanent = true;
        return pooledRect;
    }

    public static PooledRect obtainWithBounds(float left, float top, float right, float bottom) {
        PooledRect obtain = obtain();
        obtain.set(left, top, right, bottom);
        return obtain;
    }

    public static PooledRect obtainWithInts(int left, int top, int right, int bottom) {
        return obtainWithBounds((float) left, (float) top, (float) right, (float) bottom);
    }

    /**
     * The clamped setters skip applyConstraints, so only the parent bound is enforced, not the
     * size or ratio rules.
     */
    public void setBottomClamped(float value) {
        RectF parent = this.parentRect;
        this.bottom = this.constrainToParent ? Math.min(value, parent.bottom) : value;
    }

    public void setLeftClamped(float value) {
        RectF parent = this.parentRect;
        this.left = this.constrainToParent ? Math.max(value, parent.left) : value;
    }

    public void setRightClamped(float value) {
        RectF parent = this.parentRect;
        this.right = this.constrainToParent ? Math.min(value, parent.right) : value;
    }

    @Override
    public final void recycle2() {
        // Permanent rects stay out of the pool, and a second recycle of the same rect is logged
        // instead of releasing it again.
        if (this.permanent) {
            Log.e("IllegalState", "recycle of a permanent MultiRect is not allowed with recycle() use forcedRecycle() instead, " + DebugTrace.callerTrace(1));
            return;
        }
        if (!this.recycled) {
            this.recycled = true;
            POOL.release(this);
        } else {
            Log.e("IllegalState", "MultiRect already recycled, ".concat(DebugTrace.currentTrace()));
        }
    }

    @Override
    public final Recyclable getNext() {
        return this.poolNext;
    }

    @Override
    public final void clearForReuse() {
    }

    @Override
    public final void setNext(Recyclable recyclable) {
        this.poolNext = recyclable;
    }

    /**
     * Grows each side by amount, or shrinks it for a negative amount, then re-applies the rules
     * about the centre.
     */
    public void expand(float amount) {
        this.top -= amount;
        this.left -= amount;
        this.right += amount;
        this.bottom += amount;
        applyConstraints(0);
    }

    public void expandXY(float dx, float dy) {
        this.top -= dy;
        this.left -= dx;
        this.right += dx;
        this.bottom += dy;
        applyConstraints(0);
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        POOL.getClass();
    }

    public float[] getEdgePoints(int edge) {
        return new float[]{Edges.getX(edge, this), Edges.getY(edge, this)};
    }

    /**
     * Fills eight floats, so points needs at least that length: left-top, left-bottom, right-top,
     * right-bottom, with top and bottom swapped in each pair when flipped is true.
     */
    public void getCorners(float[] points, boolean flipped) {
        float leftEdge = points[0] = this.left;
        points[1] = flipped ? this.bottom : this.top;
        points[2] = leftEdge;
        points[3] = flipped ? this.top : this.bottom;
        float rightEdge = points[4] = this.right;
        points[5] = flipped ? this.bottom : this.top;
        points[6] = rightEdge;
        points[7] = flipped ? this.top : this.bottom;
    }

    @Override
    public void inset(float dx, float dy) {
        super.inset(dx, dy);
        applyConstraints(0);
    }

    @Override
    public boolean intersect(RectF other) {
        boolean intersect = super.intersect(other);
        applyConstraints(0);
        return intersect;
    }

    public boolean intersects(PooledRect pooledRect) {
        // The comparisons are strict, so rects that only share an edge do not count as
        // intersecting.
        return pooledRect.left < this.right && this.left < pooledRect.right && pooledRect.top < this.bottom && this.top < pooledRect.bottom;
    }

    /**
     * Moves the rect without resizing it, so that the point named by edge lands on x,y. Edge 0
     * uses the centre. By ordinal: 0 is the top-left corner, 1 the top centre, 2 the left centre,
     * 3 the right centre, 4 the bottom centre, 5 the top-right, 6 the bottom-right and 7 the
     * bottom-left.
     */
    public void moveEdgeTo(float x, float y, int edge) {
        float width = width();
        float height = height();
        if (edge == 0) {
            moveToClamped(x - (width() / 2.0f), y - (height() / 2.0f));
            return;
        }
        switch (Edges.ordinalOf(edge)) {
            case 0:
                moveToClamped(x, y);
                return;
            case 1:
                moveToClamped(x - (width / 2.0f), y);
                return;
            case 2:
                moveToClamped(x, y - (height / 2.0f));
                return;
            case 3:
                moveToClamped(x - width, y - (height / 2.0f));
                return;
            case 4:
                moveToClamped(x - (width / 2.0f), y - height);
                return;
            case 5:
                moveToClamped(x - width, y);
                return;
            case 6:
                moveToClamped(x - width, y - height);
                return;
            case 7:
                moveToClamped(x, y - height);
                return;
            default:
                throw new RuntimeException("Edge: " + Edges.nameOf(edge) + " not supported by iSetEdgeOffset()");
        }
    }

    /**
     * Clamps the new top-left so the rect stays inside the parent. For example, with parent 0..100
     * and width 30, x of 90 becomes 70.
     */
    public void moveToClamped(float x, float y) {
        if (this.constrainToParent) {
            RectF parent = this.parentRect;
            float parentLeft = parent.left;
            if (x < parentLeft) {
                x = parentLeft;
            } else {
                float parentRight = parent.right;
                if (width() + x > parentRight) {
                    x = parentRight - width();
                }
            }
            float parentTop = parent.top;
            if (y < parentTop) {
                y = parentTop;
            } else {
                float parentBottom = parent.bottom;
                if (height() + y > parentBottom) {
                    y = parentBottom - height();
                }
            }
        }
        // Calls super.offsetTo, not the override, so applyConstraints is not re-entered from
        // setRectAt.
        super.offsetTo(x, y);
    }

    @Override
    public void offset(float dx, float dy) {
        // Each shift is cut so the rect stops at the parent edge. For example, with parent right
        // 100, rect right 90 and dx 20, dx becomes 10. dx holds the clamped y shift until it is
        // swapped into dy.
        if (this.constrainToParent) {
            float min;
            if (this.right + dx > this.parentRect.right) {
                min = this.parentRect.right - this.right;
            } else if (this.left + dx < this.parentRect.left) {
                min = this.parentRect.left - this.left;
            } else {
                min = dx;
            }
            if (this.bottom + dy > this.parentRect.bottom) {
                dx = this.parentRect.bottom - this.bottom;
            } else if (this.top + dy < this.parentRect.top) {
                dx = this.parentRect.top - this.top;
            } else {
                dx = dy;
            }
            dy = dx;
            dx = min;
        }
        super.offset(dx, dy);
        applyConstraints(0);
    }

    @Override
    public void offsetTo(float x, float y) {
        moveToClamped(x, y);
        applyConstraints(0);
    }

    @Override
    public void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
        applyConstraints(0);
    }

    @Override
    public void reset() {
        // Restores the defaults for reuse; parentRect and poolNext are left as they were.
        this.top = 0.0f;
        this.left = 0.0f;
        this.right = 0.0f;
        this.bottom = 0.0f;
        this.recycled = false;
        this.minSize = Float.MIN_VALUE;
        this.constrainToParent = false;
        this.fillParent = false;
        this.aspectRatio = null;
        this.permanent = false;
        this.rotation = 0;
    }

    /**
     * Rounds outwards to whole numbers, so 0.5,0.5,9.2,9.8 becomes 0,0,10,10, and re-applies the
     * rules through set.
     */
    public void roundOut() {
        set((int) Math.floor((double) this.left), (int) Math.floor((double) this.top), (int) Math.ceil((double) this.right), (int) Math.ceil((double) this.bottom));
    }

    /**
     * Scales about the origin, not the centre: factor 2 turns 10,10,20,20 into 20,20,40,40.
     */
    public void scale(float factor) {
        this.top *= factor;
        this.left *= factor;
        this.right *= factor;
        this.bottom *= factor;
        applyConstraints(0);
    }

    @Override
    public void set(float left, float top, float right, float bottom) {
        super.set(left, top, right, bottom);
        applyConstraints(0);
    }

    @Override
    public void set(Rect rect) {
        super.set(rect);
        applyConstraints(0);
    }

    @Override
    public void set(RectF other) {
        super.set(other);
        applyConstraints(0);
    }

    /**
     * Keeps the centre and the length of the shorter side. That length becomes the height when
     * aspect is above 1 and the width otherwise, so 100x50 with aspect 2 stays 100x50.
     */
    public void setAspectKeepCenter(double aspect) {
        double size = Math.min((double) width(), (double) height());
        double centerX = (double) centerX();
        double centerY = (double) centerY();
        double halfHeight;
        double halfWidth;
        if (aspect > 1.0d) {
            halfHeight = size / 2.0d;
            halfWidth = aspect * halfHeight;
        } else {
            halfWidth = size / 2.0d;
            halfHeight = halfWidth / aspect;
        }
        set((float) (centerX - halfWidth), (float) (centerY - halfHeight), (float) (centerX + halfWidth), (float) (centerY + halfHeight));
    }

    /**
     * Moves the chosen side or corner, using the same ordinals as moveEdgeTo, then resizes
     * anchored at the opposite edge so the far side stays put. An unknown ordinal changes nothing
     * before the rules run.
     */
    public void setEdge(float x, float y, int edge) {
        switch (Edges.ordinalOf(edge)) {
            case 0:
                this.left = x;
                this.top = y;
                break;
            case 1:
                this.top = y;
                break;
            case 2:
                this.left = x;
                break;
            case 3:
                this.right = x;
                break;
            case 4:
                this.bottom = y;
                break;
            case 5:
                this.right = x;
                this.top = y;
                break;
            case 6:
                this.right = x;
                this.bottom = y;
                break;
            case 7:
                this.left = x;
                this.bottom = y;
                break;
        }
        applyConstraints(Edges.oppositeOf(edge));
    }

    @Override
    public void setEmpty() {
        super.setEmpty();
        applyConstraints(0);
    }

    @Override
    public boolean setIntersect(RectF first, RectF second) {
        boolean intersect = super.setIntersect(first, second);
        applyConstraints(0);
        return intersect;
    }

    public void setRectAt(float width, float height, int edge) {
        // The anchor is read before the bounds are overwritten; edge 0 anchors at the centre.
        float anchorX = edge != 0 ? Edges.getX(edge, this) : centerX();
        float anchorY = edge != 0 ? Edges.getY(edge, this) : centerY();
        // The fields are written directly instead of through set, which would call
        // applyConstraints again.
        this.left = 0.0f;
        this.right = width;
        this.top = 0.0f;
        this.bottom = height;
        moveEdgeTo(anchorX, anchorY, edge);
    }

    @Override
    public void sort() {
        super.sort();
        applyConstraints(0);
    }

    @Override
    public void union(float x, float y) {
        super.union(x, y);
        applyConstraints(0);
    }

    public void copyFrom(PooledRect pooledRect) {
        // super.set avoids applying the rules with this rect's old settings; the rules run once,
        // after every setting has been copied.
        super.set(pooledRect);
        this.minSize = pooledRect.minSize;
        this.constrainToParent = pooledRect.constrainToParent;
        this.parentRect.set(pooledRect.parentRect);
        this.fillParent = pooledRect.fillParent;
        this.aspectRatio = pooledRect.aspectRatio;
        applyConstraints(0);
    }

    @Override
    public void union(float left, float top, float right, float bottom) {
        super.union(left, top, right, bottom);
        applyConstraints(0);
    }

    @Override
    public boolean intersect(float left, float top, float right, float bottom) {
        boolean intersect = super.intersect(left, top, right, bottom);
        applyConstraints(0);
        return intersect;
    }

    @Override
    public void union(RectF other) {
        super.union(other);
        applyConstraints(0);
    }

    // w6-lead:
    /** Quarter turns the rect is drawn with, in degrees (0: upright), as the load operation sets it for its preview. */
    public int rotation;

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
