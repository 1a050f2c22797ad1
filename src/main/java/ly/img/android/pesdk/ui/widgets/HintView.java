/*
 * Overlay showing a title and a message that attaches itself to a parent view and fades in. The
 * constructor inflates the layout into this view. show fills both text views, adds the overlay to
 * the given parent, records that parent in parentGroup and animates alpha from 0 to 1 over 300 ms.
 * While parentGroup is set, further show calls return at once.
 */
package ly.img.android.pesdk.ui.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.listeners.ClickDispatcher;

/**
 * An overlay widget with title and message
 */
public final class HintView extends RelativeLayout {
    public static final int DEFAULT = 0;
    public ViewGroup parentGroup;
    public callbacks.Callback callback;

    public HintView(Context context) {
        super(context, null, 0);
        // Both buttons of the layout share one listener
        ClickDispatcher clickListener = new ClickDispatcher(this, 26);
        // With this view as the root, the inflated children are attached here, so the later
        // findViewById calls search the overlay itself.
        View view = View.inflate(context, 2131558569, this);
        view.findViewById(2131361947).setOnClickListener(clickListener);
        view.findViewById(2131362675).setOnClickListener(clickListener);
    }

    public final void show(String title, String message, View parent) {
        // A set parentGroup means the overlay is already attached, and adding a view that already
        // has a parent would throw.
        if (parentGroup != null) {
            return;
        }
        // The parent must be a ViewGroup; any other View makes this cast throw ClassCastException.
        ViewGroup viewGroup = (ViewGroup) parent;
        TextView textView = findViewById(2131363045);
        // findViewById returns null when the layout lacks the id, so each text update is guarded.
        if (textView != null) {
            textView.setText(title);
        }

        TextView messageView = findViewById(2131362095);
        if (messageView != null) {
            messageView.setText(message);
        }

        setId(2131362085);
        viewGroup.addView(this);
        this.parentGroup = viewGroup;

        // Alpha is forced to 0 first, so the animator reads 0 from getAlpha and fades from fully
        // transparent to opaque.
        setAlpha(0.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat((View) this, "alpha", new float[]{getAlpha(), 1.0f})
        );
        animatorSet.setDuration(300);
        animatorSet.start();
    }
}
