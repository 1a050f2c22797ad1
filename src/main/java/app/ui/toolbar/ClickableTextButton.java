/*
 * Abstract text view that is its own click listener, so subclasses supply onClick.
 */
package app.ui.toolbar;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public abstract class ClickableTextButton extends AppCompatTextView implements View.OnClickListener {
    protected ClickableTextButton() {
        super(null, null);
    }

}
