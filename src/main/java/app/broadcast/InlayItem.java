/*
 * Holds one inlay entry: its source state, its partner type and a bitmap. The image path must be
 * non-null but is not stored, and the type must be non-null.
 */
package app.broadcast;

import android.graphics.Bitmap;

import app.inlay.InlayItemState;
import kotlin.jvm.internal.Intrinsics;

public final class InlayItem {
    public final InlayItemState source;
    public final InlayPartnerType inlay;
    public final Bitmap bitmap;

    public InlayItem(InlayItemState source, String imagePath, InlayPartnerType inlayType, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(imagePath, "imagePath");
        Intrinsics.checkNotNullParameter(inlayType, "inlayType");
        this.source = source;
        this.inlay = inlayType;
        this.bitmap = bitmap;
    }
}
