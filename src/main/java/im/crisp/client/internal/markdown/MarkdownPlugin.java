/*
 * Plugin that sets up image and video rendering, plus theme colors taken from a primary and a dull
 * color. It puts the upscaling size resolver in the configuration. It registers one
 * VideoSpanFactory and one ImageVisitor for both m_2 and VideoImageNode, and ImageVisitor looks
 * its factory up under VideoImageNode, which this registration covers. MarkdownBuilder calls the
 * configure methods for it along with the other plugins, after the theme defaults are set, so the
 * theme values here replace those defaults.
 */
package im.crisp.client.internal.markdown;

import Qb.a_2;
import Qb.d_2;
import Qb.h_2;
import Qb.i_2;
import Qb.l_2;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.lifecycle.D_2;

import im.crisp.client.internal.image.ImageVisitor;
import im.crisp.client.internal.image.UpscalingImageSizeResolver;
import im.crisp.client.internal.image.VideoImageNode;
import im.crisp.client.internal.image.VideoSpanFactory;

import java.lang.ref.WeakReference;

import kg.m_2;

public final class MarkdownPlugin extends a_2 {

    /**
     * A weak reference, so the plugin does not keep the context alive; it is read again each time
     * span factories are configured.
     */
    private final WeakReference<Context> contextRef;
    private final int primaryColor;
    private final int secondaryColor;
    private final int highlightColor;

    @NonNull
    public static MarkdownPlugin create(@NonNull Context context) {
        // -1 as an ARGB int is opaque white, so both colors are white and the highlight is white
        // at alpha 51.
        return new MarkdownPlugin(context, -1, -1);
    }

    @NonNull
    public static MarkdownPlugin create(
            @NonNull Context context, int primaryColor, int primaryColorDull) {
        return new MarkdownPlugin(context, primaryColor, primaryColorDull);
    }

    public MarkdownPlugin(
            @NonNull Context context, int primaryColor, int primaryColorDull) {
        this.contextRef = new WeakReference<>(context);
        this.primaryColor = primaryColor;
        // MarkdownBuilder passes its link color in this slot.
        this.secondaryColor = primaryColorDull;
        // 255 * 0.2 = 51.0, which truncates to an alpha of 51 (about 20% opacity).
        int backgroundColor = (int) (255. * .2);
        this.highlightColor =
                Color.argb(
                        backgroundColor,
                        Color.red(primaryColor),
                        Color.green(primaryColor),
                        Color.blue(primaryColor));
    }

    @Override
    public void configureConfiguration(@NonNull d_2 builder) {
        builder.f = new UpscalingImageSizeResolver();
    }

    @Override
    public void configureSpansFactory(@NonNull h_2 builder) {
        VideoSpanFactory factory = new VideoSpanFactory(contextRef.get());
        D_2 builderHelper = (D_2) builder;
        builderHelper.c(m_2.class, factory);
        builderHelper.c(VideoImageNode.class, factory);
    }

    @Override
    public void configureTheme(@NonNull Rb.f_2 builder) {
        // Overrides the 1dp that MarkdownBuilder sets on k.
        builder.k = 0;
        builder.a = secondaryColor;
        // The same color goes into several theme fields: h and d get the highlight color, then g
        // and f get the primary color.
        builder.h = builder.d = highlightColor;
        builder.g = builder.f = primaryColor;
        builder.i = highlightColor;
    }

    @Override
    public void configureVisitor(@NonNull i_2 columnProcessor) {
        // One visitor instance handles both node types; it reads the video flag only from
        // VideoImageNode instances.
        ImageVisitor markdownVisitor = new ImageVisitor();
        l_2 builderHelper = (l_2) columnProcessor;
        builderHelper.a(m_2.class, markdownVisitor);
        builderHelper.a(VideoImageNode.class, markdownVisitor);
    }
}
