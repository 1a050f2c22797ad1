/*
 * Shows a picker message as a themed card, with markdown-rendered text above a list of selectable
 * options. Each bind builds a new PickerAdapter from the message content. The selection state is
 * therefore read again from the options instead of being carried over from the message previously
 * bound to this holder.
 */
package im.crisp.client.internal.messages;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import im.crisp.client.R;
import im.crisp.client.internal.content.PickerContent;
import im.crisp.client.internal.markdown.MarkdownRenderer;
import im.crisp.client.internal.utils.ThemeProvider;
import im.crisp.client.internal.utils.ViewUtils;

final class PickerMessageViewHolder extends MessageViewHolder {
    private final CardView card;
    private final RecyclerView pickerList;
    private final TextView textView;
    private PickerAdapter pickerAdapter;

    private static final int itemSpacing = (int) ViewUtils.dpToPx(8);

    /**
     * Adds spacing above every option except the first and none below, so gaps appear only between
     * options.
     */
    public static final class SpacingDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.bottom = 0;
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = 0;
            } else {
                outRect.top = spacing;
            }
        }
    }

    public PickerMessageViewHolder(@NonNull View itemView) {
        super(itemView);

        card = itemView.findViewById(R.id.crisp_message_content);
        textView = itemView.findViewById(R.id.crisp_text_message);

        pickerList = itemView.findViewById(R.id.crisp_picker_message);
        // Added once per holder in the constructor, because adding it in bind would stack another
        // decoration on each rebind.
        pickerList.addItemDecoration(new SpacingDecoration(itemSpacing));
    }

    private void applyCardColor() {
        card.setCardBackgroundColor(ThemeProvider.Companion.getThemeColor().getRegular());
    }

    public void bind(@NonNull PickerContent message, long messageId) {
        applyCardColor();

        Context ctx = itemView.getContext();
        // The card background follows the theme colour, while the text uses a fixed foreground
        // colour resource.
        final int textColor = ctx.getResources().getColor(R.color.crisp_chat_bubble_theirs_foreground);

        MarkdownRenderer renderer = MarkdownRenderer.create(ctx, card, textColor, textColor);
        renderer.render(textView, message.getText());

        pickerAdapter = new PickerAdapter(message, messageId);
        pickerList.setAdapter(pickerAdapter);
    }
}
