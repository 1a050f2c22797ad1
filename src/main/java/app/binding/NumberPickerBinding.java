/*
 * Holds a minutes picker, a seconds picker and a confirm button as final fields, which the
 * constructor sets once.
 */
package app.binding;

import android.widget.Button;
import android.widget.NumberPicker;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class NumberPickerBinding {
    public final Button confirmButton;
    public final NumberPicker minutesPicker;
    public final NumberPicker secondsPicker;

    /**
     * The two pickers share a type, so minutes must come before seconds; swapping them compiles
     * but exchanges the two pickers.
     */
    public NumberPickerBinding(ConstraintLayout rootView, NumberPicker minutesPicker, NumberPicker secondsPicker, Button confirmButton, int variant) {
        this.minutesPicker = minutesPicker;
        this.secondsPicker = secondsPicker;
        this.confirmButton = confirmButton;
    }
}
