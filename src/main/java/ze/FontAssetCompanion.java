package ze;

import android.graphics.Typeface;

/**
 * Font asset.
 */
public final class FontAssetCompanion extends FontAsset {

    /**
     * Get default typeface.
     *
     * @return the typeface
     */
    @Override
    public final Typeface getTypeface() {
        // Ignores any font data and always returns the platform default typeface.
        return Typeface.DEFAULT;
    }
}
