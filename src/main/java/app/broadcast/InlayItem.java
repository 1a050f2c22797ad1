package app.broadcast;

import android.graphics.Bitmap;

import app.inlay.InlayItemState;

/**
 * Image path is checked for null but not stored; only the source state, partner type and bitmap
 * are kept.
 */
public final class InlayItem {
    public final InlayItemState source;
    public final InlayPartnerType inlay;
    public final Bitmap bitmap;

    public InlayItem(InlayItemState source, String imagePath, InlayPartnerType inlayType, Bitmap bitmap) {
        Y7.i_2.j(imagePath, "imagePath");
        Y7.i_2.j(inlayType, "inlayType");
        this.source = source;
        this.inlay = inlayType;
        this.bitmap = bitmap;
    }
}
