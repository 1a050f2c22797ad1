/*
 * Holds a text sticker's text, colors, font and alignment as public mutable fields, with
 * value-based equals and hashCode and a parcel form. A static initializer builds DEFAULT with
 * empty text, zero colors, the default font and centered alignment. Since the fields are public
 * and mutable, DEFAULT can be changed in place.
 */
package ze;

import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;

import common.ParcelCreator;

/**
 * Configuration of a text sticker.
 */


public final class TextStickerConfig implements Parcelable {

    public static final TextStickerConfig DEFAULT;

    public String text;
    public int color;
    public FontAsset font;
    public int backgroundColor;
    public Paint.Align align;

    @Override
    public boolean equals(final Object that) {
        if (this == that) return true;
        // Compares the exact class rather than using instanceof, so only instances of this final
        // class can match.
        if (that == null || that.getClass() != TextStickerConfig.class) return false;
        final TextStickerConfig config = (TextStickerConfig) that;
        if (this.color != config.color) return false;
        if (this.backgroundColor != config.backgroundColor) return false;
        // Null text equals only null text; otherwise String.equals decides, and the font is
        // compared the same way.
        if (this.text != null ? !this.text.equals(config.text) : config.text != null) return false;
        if (this.font != null ? !this.font.equals(config.font) : config.font != null) return false;

        return this.align == config.align;
    }

    @Override
    public int hashCode() {
        // Combines text, font, color, background color and alignment in that order with the
        // multiplier 31, and each null field contributes 0.
        int result = this.text != null ? this.text.hashCode() : 0;
        result = 31 * result + (this.font != null ? this.font.hashCode() : 0);
        result = 31 * result + this.color;
        result = 31 * result + this.backgroundColor;
        result = 31 * result + (this.align != null ? this.align.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TextStickerConfig{" + "text='" + this.text + "', font=" + this.font + ", color=" + this.color + ", backgroundColor=" + this.backgroundColor + ", align=" + this.align + '\'' + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeString(this.text);
        parcel.writeParcelable(this.font, flags);
        parcel.writeInt(this.color);
        parcel.writeInt(this.backgroundColor);
        // Stores the alignment as its enum ordinal, with -1 standing for null; CENTER, for
        // example, is written as 1.
        parcel.writeInt(this.align == null ? -1 : this.align.ordinal());
    }

    public static final Creator<TextStickerConfig> CREATOR = new ParcelCreator(8);

    static {
        final Paint.Align align = Paint.Align.CENTER;
        final FontAsset font = FontAsset.DEFAULT_FONT;
        final TextStickerConfig config = new TextStickerConfig();
        config.text = "";
        config.color = 0;
        config.font = font;
        config.backgroundColor = 0;
        config.align = align;
        DEFAULT = config;
    }
}
