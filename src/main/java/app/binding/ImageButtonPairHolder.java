/*
 * Holds a previous and a next image button; the constructor takes previous first, and swapped
 * arguments would still compile.
 */
package app.binding;

import android.widget.ImageButton;

public final class ImageButtonPairHolder {
    public final ImageButton nextButton;
    public final ImageButton prevButton;

    public ImageButtonPairHolder(ImageButton prevButton, ImageButton nextButton) {
        this.prevButton = prevButton;
        this.nextButton = nextButton;
    }
}
