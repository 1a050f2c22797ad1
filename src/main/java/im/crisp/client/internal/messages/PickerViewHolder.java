/*
 * Binds one picker option to a checkbox row in one of two modes, chosen by whether the adapter
 * already has a selection. In action mode, a user's check is reported to the OptionListener. In
 * passive mode the row is disabled and only mirrors the option's stored selection. The view passed
 * to the constructor must be an AppCompatCheckBox.
 */
package im.crisp.client.internal.messages;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import im.crisp.client.R;
import im.crisp.client.internal.content.PickerContent;
import im.crisp.client.internal.utils.Emoji;
import im.crisp.client.internal.utils.RoundedBackground;
import im.crisp.client.internal.utils.ViewUtils;

public class PickerViewHolder extends RecyclerView.ViewHolder {
    private final AppCompatCheckBox checkBox;
    private final Context context;
    private final OptionListener listener;

    private static final int smallPadding = (int) ViewUtils.dpToPx(8);
    private static final int largePadding = (int) ViewUtils.dpToPx(16);

    private static final int smallMargin = (int) ViewUtils.dpToPx(8);
    private static final int largeMargin = (int) ViewUtils.dpToPx(16);

    public PickerViewHolder(@NonNull View checkBox,
                            @NonNull PickerViewHolder.OptionListener listener) {
        super(checkBox);
        this.context = checkBox.getContext();
        this.checkBox = (AppCompatCheckBox) checkBox;
        this.listener = listener;
    }

    public interface OptionListener {
        void onOptionSelected(@NonNull PickerContent.Option option);
    }

    /**
     * The label is set on every bind. The remaining setup depends on adapterHasSelection, and each
     * mode resets the background, gravity, padding, listener, checked state and enabled flag,
     * because a recycled row may arrive in the other mode.
     */
    public final void bind(@NonNull PickerContent.Option option, boolean adapterHasSelection) {
        checkBox.setText(Emoji.getSmiledString(option.getLabel()));

        // Create appropriate background
        Resources res = context.getResources();
        final int selectableBg = res.getColor(R.color.crisp_chat_messages_picker_theirs_button_normal_background);
        final int selectedBg = res.getColor(R.color.crisp_chat_messages_picker_theirs_button_disabled_background);

        // Centred label, wide side padding and the normal background. The listener is bound before
        // setChecked(false), so unchecking a recycled row fires it with false, which
        // onOptionChecked ignores.
        if (!adapterHasSelection) {
            // Checkbox in action mode
            checkBox.setBackgroundDrawable(new RoundedBackground(selectableBg, ViewUtils.dpToPx(2)));
            checkBox.setGravity(Gravity.CENTER_HORIZONTAL);
            checkBox.setPadding(largePadding, smallPadding, largePadding, smallPadding);

            // Bind listener so that once this option is checked we propagate an action
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                    onOptionChecked(option, buttonView, isChecked));

            checkBox.setChecked(false);
            checkBox.setEnabled(true);

            return;
        }

        // Checkbox in passive mode, no action is bound. Checked state is based on backing checked state
        checkBox.setEnabled(false);
        // Removed before setChecked so that restoring the stored state is not reported as a new
        // selection.
        checkBox.setOnCheckedChangeListener(null);

        boolean checked = option.isSelected();
        checkBox.setChecked(checked);
        // The chosen option keeps the normal background; all other options get the disabled one.
        checkBox.setBackgroundDrawable(new RoundedBackground(checked ? selectableBg : selectedBg,
                ViewUtils.dpToPx(2)));

        checkBox.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        boolean isRtl = ViewUtils.isRtl();
        // Padding is 8dp on the start side and 16dp on the end side. In left-to-right layouts that
        // means left 8 and right 16; right-to-left swaps them.
        checkBox.setPadding(isRtl ? largeMargin : smallMargin, smallPadding, isRtl ? smallMargin : largeMargin, smallPadding);
    }

    /**
     * Only checks are forwarded; unchecks are ignored.
     */
    private void onOptionChecked(@NonNull PickerContent.Option option, @NonNull CompoundButton buttonView,
                                 boolean isChecked) {
        if (isChecked) {
            listener.onOptionSelected(option);
        }
    }
}
