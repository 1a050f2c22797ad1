/*
 * Keeps a label and a minus and plus floating action button together, so a caller wires one row
 * through three final fields.
 */
package app.binding;

import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabLabelFabHolder {
    public final TextView labelText;
    public final FloatingActionButton minusButton;
    public final FloatingActionButton plusButton;

    /**
     * The label comes first, then minus, then plus; since the buttons share a type, only this
     * order tells them apart.
     */
    public FabLabelFabHolder(TextView labelText, FloatingActionButton minusButton, FloatingActionButton plusButton) {
        this.labelText = labelText;
        this.minusButton = minusButton;
        this.plusButton = plusButton;
    }
}
