/*
 * Backs the option list of a picker card in one of two modes, fixed at construction. In
 * picker-message mode the options come from the message content. The adapter itself handles a
 * selection: it marks the option, redraws all rows and sends the updated content through
 * MessageDispatcher. In identity mode the caller supplies both the options and the listener. No
 * selection is ever recorded there, so the rows stay selectable.
 */
package im.crisp.client.internal.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import im.crisp.client.R;
import im.crisp.client.internal.content.PickerContent;
import im.crisp.client.internal.dispatch.MessageDispatcher;

import java.util.Collections;
import java.util.List;

public class PickerAdapter extends RecyclerView.Adapter<PickerViewHolder>
        implements PickerViewHolder.OptionListener {
    @Nullable
    private PickerContent message;
    /**
     * True once any option is selected. PickerViewHolder then binds every row as disabled.
     */
    private boolean hasSelection;

    public enum ListSource {
        PICKER_MESSAGE,
        IDENTITY_MESSAGE
    }

    private final ListSource source;
    private final long messageId;

    private final PickerViewHolder.OptionListener listener;
    @Nullable
    private final List<PickerContent.Option> identityOptions;

    /**
     * Scans the options so that a message that already has a choice opens in the disabled state.
     */
    public PickerAdapter(@NonNull PickerContent message, long messageId) {
        this.source = ListSource.PICKER_MESSAGE;
        this.listener = this;

        this.messageId = messageId;
        this.message = message;
        for (PickerContent.Option option : message.getOptions()) {
            if (option.isSelected()) {
                hasSelection = true;
                break;
            }
        }

        this.identityOptions = Collections.emptyList();
    }

    /**
     * Identity mode: messageId is -1 and message is null. This adapter's onOptionSelected is not
     * reached through its holders, because they call the listener passed in here.
     */
    public PickerAdapter(@NonNull List<PickerContent.Option> options,
                         @NonNull PickerViewHolder.OptionListener listener) {
        this.source = ListSource.IDENTITY_MESSAGE;
        this.listener = listener;

        this.identityOptions = options;

        this.messageId = -1L;
        this.message = null;
        this.hasSelection = false;
    }

    @Override
    @NonNull
    public PickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View optionView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.crisp_row_message_content_picker, parent, false);

        return new PickerViewHolder(optionView, listener);
    }

    /**
     * Only identity lists redraw here; picker-message lists redraw from onOptionSelected.
     */
    public final void refreshIdentity() {
        if (source == ListSource.IDENTITY_MESSAGE) {
            notifyDataSetChanged();
        }
    }

    /**
     * Marks the option, then redraws so every row switches to disabled, and only then dispatches
     * the update with the same content object.
     */
    @Override
    public void onOptionSelected(@NonNull PickerContent.Option option) {
        message.select(option);
        hasSelection = true;
        notifyDataSetChanged();
        MessageDispatcher.getInstance().updateMessage(messageId, message);
    }

    @Override
    public void onBindViewHolder(@NonNull PickerViewHolder holder, int position) {
        final List<PickerContent.Option> options;
        switch (source) {
            case PICKER_MESSAGE:
                options = message.getOptions();
                break;
            case IDENTITY_MESSAGE:
                options = identityOptions;
                break;
            default:
                return;
        }

        holder.bind(options.get(position), hasSelection);
    }

    @Override
    public int getItemCount() {
        final List<PickerContent.Option> options;
        switch (source) {
            case PICKER_MESSAGE:
                options = message.getOptions();
                break;
            case IDENTITY_MESSAGE:
                options = identityOptions;
                break;
            default:
                return 0;
        }

        return options.size();
    }
}
