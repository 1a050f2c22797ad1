/*
 * Holds a title label and its minus and plus floating action buttons as final fields, which the
 * constructor sets once.
 */
package app.binding;

import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class TitleFabPairHolder {
    public final FloatingActionButton minusButton;
    public final FloatingActionButton plusButton;
    public final TextView titleText;

    /**
     * The title comes first, then minus, then plus; the buttons share a type, so this order alone
     * keeps them apart.
     */
    public TitleFabPairHolder(TextView titleText, FloatingActionButton minusButton, FloatingActionButton plusButton) {
        this.titleText = titleText;
        this.minusButton = minusButton;
        this.plusButton = plusButton;
    }
}
