// Stand-in for the Crisp chat SDK's markdown renderer of a message's text (not served by any registry): hands on to
// the served Markwon.
package im.crisp.client.internal.markdown;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.noties.markwon.Markwon;

public final class MarkdownRenderer {
    private final Markwon markwon;
    private final int color;
    private final int linkColor;

    private MarkdownRenderer(Markwon markwon, int color, int linkColor) {
        this.markwon = markwon;
        this.color = color;
        this.linkColor = linkColor;
    }

    public static MarkdownRenderer create(Context context, View containerView, int color, int linkColor) {
        return new MarkdownRenderer(Markwon.create(context), color, linkColor);
    }

    /** Shows [markdown] in [textView], in the renderer's colours. */
    public void render(TextView textView, String markdown) {
        textView.setTextColor(color);
        textView.setLinkTextColor(linkColor);
        markwon.setMarkdown(textView, markdown);
    }
}
