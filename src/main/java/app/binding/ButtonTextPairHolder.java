package app.binding;

import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Holds a close button with title and subtitle.
 */
public final class ButtonTextPairHolder {
    public final ImageButton closeButton;
    public final TextView subtitleText;
    public final TextView titleText;

    /**
     * titleText is the second argument although the field is declared last.
     */
    public ButtonTextPairHolder(ImageButton closeButton, TextView titleText, TextView subtitleText) {
        this.closeButton = closeButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
