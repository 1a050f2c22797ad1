/*
 * Groups a value label with the minus and plus floating action buttons that sit next to it, as
 * final fields set once.
 */
package app.binding;

import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabPairValueHolder {
    public final FloatingActionButton minusButton;
    public final FloatingActionButton plusButton;
    public final TextView valueText;

    /**
     * The value label comes first, although the fields declare it last; minus and plus share a
     * type, so their order matters.
     */
    public FabPairValueHolder(TextView valueText, FloatingActionButton minusButton, FloatingActionButton plusButton) {
        this.valueText = valueText;
        this.minusButton = minusButton;
        this.plusButton = plusButton;
    }
}
