/*
 * Builds the span for image and video nodes. Each span wraps a RoundedImageDrawable that takes its
 * destination, link flag and video flag from the render props. The corner radius and play-button
 * bitmap are set up once per factory.
 */
package im.crisp.client.internal.image;

import Qb.p_2;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.lifecycle.D_2;

import b1.h_2;

import im.crisp.client.internal.util.ResourceUtils;

import io.noties.markwon.image.i_2;

public final class VideoSpanFactory extends Sb.a_2 {
    private final int size;
    private final BitmapDrawable playButton;

    public VideoSpanFactory(Context context) {
        super(9);
        // A 4dp corner radius, converted to pixels once for this context.
        this.size = ResourceUtils.dpToPx(context, 4);
        int buttonResId = ResourceUtils.getDrawableId(context, "crisp_play_button");
        // A resource id of 0 is treated as absent, which leaves playButton null.
        playButton =
                buttonResId == 0
                        ? null
                        : (BitmapDrawable) h_2.a(context.getResources(), buttonResId, null);
    }

    @Override
    public Object getSpans(@NonNull Qb.e_2 configuration, @NonNull p_2 renderProps) {
        Rb.g_2 renderTheme = configuration.a;
        String destination = (String) i_2.a.a(renderProps);
        D_2 props = (D_2) renderProps;
        Z1.a_2.A(props.b.get(i_2.c));

        // configuration.b and configuration.f are filled by MarkdownBuilder, either by a plugin or
        // by its fallbacks; MarkdownPlugin puts the upscaling size resolver in f.
        RoundedImageDrawable imageDrawable = new RoundedImageDrawable(
                destination,
                configuration.b,
                configuration.f,
                null,
                size,
                (Boolean) props.b.get(ImageVideoProperty.KEY),
                playButton);

        Object linked = props.b.get(i_2.b);
        // The link flag defaults to false when ImageVisitor did not set it.
        boolean isLinked = (Boolean) (linked != null ? linked : Boolean.FALSE);
        return new io.noties.markwon.image.f_2(renderTheme, imageDrawable, isLinked);
    }
}
