/*
 * Holds a title label and its minus and plus floating action buttons as final fields, which the
 * constructor sets once.
 */
package app.binding;

import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActionRowHolder {
    public final FloatingActionButton minusButton;
    public final FloatingActionButton plusButton;
    public final TextView titleText;

    /**
     * The arguments run title, minus, plus, and the two buttons share a type, so swapping them
     * still compiles.
     */
    public ActionRowHolder(TextView titleText, FloatingActionButton minusButton, FloatingActionButton plusButton) {
        this.titleText = titleText;
        this.minusButton = minusButton;
        this.plusButton = plusButton;
    }
}
