/*
 * Describes a crop aspect ratio as a width, a height and their quotient, plus display settings
 * such as color, corner radius and grid, and parcels it after the base asset fields. The int
 * constructor computes the ratio. The no-argument constructor builds the free crop, which has a
 * null ratio and -1 sizes. The hash code combines ratio, width and height, while equals is
 * inherited from the base asset and compares only the id.
 */
package ze;

import android.os.Parcel;

import java.math.BigDecimal;
import java.math.MathContext;

import common.ParcelCreator;
import authorization.SdkContext;

/**
 * An aspect ratio of a crop.
 */
public final class CropAspectRatio extends BaseAsset {

    /**
     * The default crop color, read from the app resources.
     */
    public static final int CROP_DEFAULT_COLOR = SdkContext.getResources().getColor(2131100025);

    /**
     * The free crop without a fixed ratio.
     */
    public static final CropAspectRatio FREE_CROP = new CropAspectRatio();

    public final BigDecimal ratio;
    public final int width;
    public final int height;
    public final boolean portrait;
    public final boolean landscape;
    public final int color;
    public final float cornerRadius;
    public final boolean showGrid;

    /**
     * Creates a CropAspectRatio describing the supplied width and height ratio.
     */
    public CropAspectRatio(int width, int height, String displayName) {
        super(displayName);
        // Divides with seven-digit DECIMAL32 precision and half-even rounding, so 16 by 9 gives
        // 1.777778 and 4 by 3 gives 1.333333; a zero height throws ArithmeticException.
        this.ratio = new BigDecimal(width).divide(new BigDecimal(height), MathContext.DECIMAL32);
        this.width = width;
        this.height = height;
        this.portrait = false;
        this.landscape = false;
        this.color = CROP_DEFAULT_COLOR;
        this.cornerRadius = 0.5F;
        this.showGrid = false;
    }

    public CropAspectRatio() {
        super("imgly_crop_free");
        this.ratio = null;
        // A value of -1 marks that there are no fixed dimensions, and the ratio stays null.
        this.width = -1;
        this.height = -1;
        this.portrait = false;
        this.landscape = false;
        this.color = CROP_DEFAULT_COLOR;
        this.cornerRadius = 0.5F;
        this.showGrid = false;
    }


    /**
     * Reads after the base fields in exactly the order writeToParcel writes them, and treats any
     * non-zero byte as true.
     */
    public CropAspectRatio(Parcel parcel) {
        super(parcel);
        this.ratio = (BigDecimal) parcel.readSerializable();
        this.width = parcel.readInt();
        this.height = parcel.readInt();
        this.portrait = parcel.readByte() != 0;
        this.landscape = parcel.readByte() != 0;
        this.color = parcel.readInt();
        this.cornerRadius = parcel.readFloat();
        this.showGrid = parcel.readByte() != 0;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final int hashCode() {
        // A null ratio, as in the free crop, contributes 0 before width and height are mixed in
        // with the multiplier 31.
        int result = ratio != null ? ratio.hashCode() : 0;
        result = 31 * result + width;
        result = 31 * result + height;
        return result;
    }


    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The ratio is written as a serializable object, which also carries a null ratio through
        // the parcel.
        dest.writeSerializable(this.ratio);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeByte(portrait ? (byte) 1 : 0);
        dest.writeByte(landscape ? (byte) 1 : 0);
        dest.writeInt(color);
        dest.writeFloat(cornerRadius);
        dest.writeByte(showGrid ? (byte) 1 : 0);
    }

    public static final Creator<CropAspectRatio> CREATOR = new ParcelCreator(6);
}
