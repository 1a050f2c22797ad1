/*
 * Holds a count label with its minus and plus floating action buttons as final fields, which the
 * constructor sets once.
 */
package app.binding;

import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ButtonTextRowHolder {
    public final TextView countText;
    public final FloatingActionButton minusButton;
    public final FloatingActionButton plusButton;

    /**
     * The order is count, minus, plus, and both buttons share a type, so a swap compiles silently.
     */
    public ButtonTextRowHolder(TextView countText, FloatingActionButton minusButton, FloatingActionButton plusButton) {
        this.countText = countText;
        this.minusButton = minusButton;
        this.plusButton = plusButton;
    }
}
