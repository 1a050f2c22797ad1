/*
 * Draws a loaded image clipped to a rounded rectangle, optionally with a play button layered on
 * top. The corner radius and the play flag are fixed at construction; VideoSpanFactory passes 4dp
 * and the node's video flag.
 */
package im.crisp.client.internal.image;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

import androidx.annotation.NonNull;

import io.noties.markwon.image.k_2;
import io.noties.markwon.image.l_2;

final class RoundedImageDrawable extends io.noties.markwon.image.a_2 {

    private final int cornerRadius;
    private final boolean showPlayButton;
    private final BitmapDrawable playButton;

    public RoundedImageDrawable(
            @NonNull String destination,
            @NonNull io.noties.markwon.image.b_2 imageProps,
            @NonNull l_2 imageSizeResolver,
            k_2 imageLoader,
            int cornerRadius,
            Boolean showPlayButton,
            BitmapDrawable playButton) {
        super(destination, imageProps, imageSizeResolver);
        this.cornerRadius = cornerRadius;
        // The flag comes boxed from a props map, so a missing value (null) counts as false.
        this.showPlayButton = showPlayButton != null && showPlayButton;
        this.playButton = playButton;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Nothing is drawn until the image has a result.
        if (this.hasResult()) {
            Rect bounds = this.getBounds();
            // The same radius on both axes gives circular corners; for example, radius 11 rounds
            // each corner with an 11px arc.
            int radius = cornerRadius;
            Path path = new Path();
            RectF areaRect = new RectF();
            areaRect.left = bounds.left;
            areaRect.top = bounds.top;
            areaRect.right = bounds.width();
            areaRect.bottom = bounds.height();
            path.addRoundRect(areaRect, radius, radius, Path.Direction.CW);
            // The clip applies to everything drawn after it, so the play button is rounded too.
            canvas.clipPath(path);
            Drawable drawable = this.getResult();
            if (this.showPlayButton) {
                // Centered gravity with the full bounds keeps the button at its own size in the
                // middle of the image.
                this.playButton.setGravity(Gravity.CENTER);
                this.playButton.setBounds(getBounds());
                // Layering draws the image first and the button over it.
                LayerDrawable layers = new LayerDrawable(new Drawable[] {drawable, playButton});
                drawable.setCallback(this.getCallback());
                layers.draw(canvas);
            } else {
                drawable.draw(canvas);
            }
        }
    }
}
