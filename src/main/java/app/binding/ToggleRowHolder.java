/*
 * Holds a floating action button, a title label and a SwitchCompat toggle for one row, each in a
 * final field set once.
 */
package app.binding;

import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ToggleRowHolder {
    public final FloatingActionButton actionButton;
    public final TextView titleText;
    public final SwitchCompat toggleSwitch;

    /**
     * Each argument has its own type, so the compiler catches a view passed in the wrong position.
     */
    public ToggleRowHolder(FloatingActionButton actionButton, TextView titleText, SwitchCompat toggleSwitch) {
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.toggleSwitch = toggleSwitch;
    }
}
