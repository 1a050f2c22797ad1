/*
 * Holds add, remove and menu floating action buttons with a label, each stored once in a public
 * final field.
 */
package app.binding;

import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class TopControlsHolder {
    public final FloatingActionButton addButton;
    public final FloatingActionButton removeButton;
    public final TextView label;
    public final FloatingActionButton menuButton;

    /**
     * Three arguments share the floating action button type, so add, remove and menu must keep
     * this order to reach the right fields.
     */
    public TopControlsHolder(FloatingActionButton addButton, FloatingActionButton removeButton, TextView label, FloatingActionButton menuButton) {
        this.addButton = addButton;
        this.removeButton = removeButton;
        this.label = label;
        this.menuButton = menuButton;
    }
}
