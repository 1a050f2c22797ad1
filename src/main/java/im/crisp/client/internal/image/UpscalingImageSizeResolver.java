/*
 * Widens images narrower than the canvas to the full canvas width and keeps their aspect ratio.
 * Wider images go to the default resolver.
 */
package im.crisp.client.internal.image;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import io.noties.markwon.image.k_2;
import io.noties.markwon.image.m_2;

public final class UpscalingImageSizeResolver extends m_2 {
    @Override
    @NonNull
    public Rect resolveImageSize(
            @NonNull k_2 imageReveal,
            @NonNull Rect imageBounds,
            int canvasWidth,
            float textSize) {
        Rect rect;

        // We scale the image up if it's smaller than the paragraph width
        int width = imageBounds.width();
        if (width < canvasWidth) {
            int height = imageBounds.height();
            // Example: a 200x100 image on a 500px canvas gives scale 2.5 and height floor(250.0) =
            // 250, so Rect(0, 0, 500, 250).
            float scale = ((float) canvasWidth) / width;
            height = (int) Math.floor(scale * height);
            rect = new Rect(0, 0, canvasWidth, height);
        } else {
            rect = super.resolveImageSize(imageReveal, imageBounds, canvasWidth, textSize);
        }
        return rect;
    }
}
