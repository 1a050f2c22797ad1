/*
 * Holds an image button with a title and a subtitle label taken from the home button layout;
 * inflate builds that layout and fills the holder in one call.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvetro.swishLive.R;

public final class ButtonTextPairHolder {
    public final ImageButton closeButton;
    public final TextView subtitleText;
    public final TextView titleText;

    public ButtonTextPairHolder(ImageButton closeButton, TextView titleText, TextView subtitleText) {
        this.closeButton = closeButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Inflates R.layout.view_home_button into parent (attached when attachToParent is true) and
     * finds its views.
     */
    public static ButtonTextPairHolder inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false for attachToRoot always returns the new view, so the lookups below search
        // it whether or not it is then added to parent.
        View root = inflater.inflate(R.layout.view_home_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // findViewById returns null for an id absent from the layout, and nothing here checks, so
        // any field can end up null.
        return new ButtonTextPairHolder(root.findViewById(R.id.home_button_icon), root.findViewById(R.id.home_button_title),
                root.findViewById(R.id.home_button_subtitle));
    }
}
