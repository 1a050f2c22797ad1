/*
 * Holds a rect in coordinates relative to a reference rect. setReference records the reference's
 * top-left as the offset, its size as the scale and its width-to-height ratio as aspect, and
 * setFromRelative turns an absolute RectF into fractions of that reference. The no-argument
 * constructor starts with the unit rect over an identity reference. equals and hashCode look only
 * at the four bounds, while writeToParcel writes all nine values.
 */
package ly.img.pool;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import common.ParcelCreator;

public final class RelativeRect implements Parcelable {
    public static final Parcelable.Creator<RelativeRect> CREATOR = new ParcelCreator(3);
    public double offsetX;
    public double offsetY;
    public double scaleX;
    public double scaleY;
    public double left;
    public double top;
    public double right;
    public double bottom;
    public double aspect;

    public RelativeRect() {
        this.offsetX = 0.0d;
        this.offsetY = 0.0d;
        this.scaleX = 1.0d;
        this.scaleY = 1.0d;
        this.left = 0.0d;
        this.top = 0.0d;
        this.right = 1.0d;
        this.bottom = 1.0d;
        this.aspect = 1.0d;
    }

    // leaves every value at zero
    public RelativeRect(int i) {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The reference offset, scale and aspect are ignored, so rects built against different
     * references can be equal.
     */
    public boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            Class<?> cls = obj.getClass();
            Class<RelativeRect> cls2 = RelativeRect.class;
            if (cls2 == cls) {
                RelativeRect relativeRect = (RelativeRect) obj;
                if (Double.compare(relativeRect.left, this.left) != 0) {
                    return false;
                }
                if (Double.compare(relativeRect.top, this.top) != 0) {
                    return false;
                }
                if (Double.compare(relativeRect.right, this.right) != 0) {
                    return false;
                }
                if (Double.compare(relativeRect.bottom, this.bottom) != 0) {
                    z = false;
                }
                return z;
            }
        }
        return false;
    }

    /**
     * Combines the four bounds with 31 as the multiplier, using the same fields as equals.
     */
    public int hashCode() {
        long doubleToLongBits = Double.doubleToLongBits(this.left);
        long doubleToLongBits2 = Double.doubleToLongBits(this.top);
        long doubleToLongBits3 = Double.doubleToLongBits(this.right);
        long doubleToLongBits4 = Double.doubleToLongBits(this.bottom);
        return ((((((int) (doubleToLongBits ^ (doubleToLongBits >>> 32))) * 31) + ((int) (doubleToLongBits2 ^ (doubleToLongBits2 >>> 32)))) * 31) + ((int) (doubleToLongBits3 ^ (doubleToLongBits3 >>> 32)))) * 31 + ((int) (doubleToLongBits4 ^ (doubleToLongBits4 >>> 32)));
    }

    /**
     * Reads the RectF first, then sets the reference and divides. With reference 100,50,300,150,
     * the RectF 200,100,300,150 becomes 0.5,0.5,1.0,1.0.
     */
    public void setFromRelative(Rect rect, RectF rectF) {
        double rectLeft = (double) rectF.left;
        double rectTop = (double) rectF.top;
        double rectRight = (double) rectF.right;
        double rectBottom = (double) rectF.bottom;
        setReference(rect);
        double offsetX = this.offsetX;
        double scaleX = this.scaleX;
        this.left = (rectLeft - offsetX) / scaleX;
        double offsetY = this.offsetY;
        double scaleY = this.scaleY;
        this.top = (rectTop - offsetY) / scaleY;
        this.right = (rectRight - offsetX) / scaleX;
        this.bottom = (rectBottom - offsetY) / scaleY;
    }

    public void setReference(Rect rect) {
        double height = 1.0d;
        if (rect != null) {
            // A null rect, or one with zero or negative width or height, keeps the previous
            // reference, so no zero scale is taken from it.
            if (rect.width() > 0 && rect.height() > 0) {
                this.offsetX = (double) rect.left;
                this.offsetY = (double) rect.top;
                this.scaleX = (double) (rect.width() == 0 ? 1 : rect.width());
                if (rect.height() != 0) {
                    height = (double) rect.height();
                }
                this.scaleY = height;
                this.aspect = ((double) rect.width()) / ((double) rect.height());
            }
        }
    }

    public String toString() {
        return "RelativeRect(" + this.left + ", " + this.top + ", " + this.right + ", " + this.bottom + ")";
    }

    /**
     * Writes the bounds first, then offsetX, offsetY, scaleX, scaleY and aspect, each as a
     * serialized Double; a reader must take them in this order.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeSerializable(Double.valueOf(this.left));
        parcel.writeSerializable(Double.valueOf(this.top));
        parcel.writeSerializable(Double.valueOf(this.right));
        parcel.writeSerializable(Double.valueOf(this.bottom));
        parcel.writeSerializable(Double.valueOf(this.offsetX));
        parcel.writeSerializable(Double.valueOf(this.offsetY));
        parcel.writeSerializable(Double.valueOf(this.scaleX));
        parcel.writeSerializable(Double.valueOf(this.scaleY));
        parcel.writeSerializable(Double.valueOf(this.aspect));
    }
}
