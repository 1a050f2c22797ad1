/*
 * Message overlay with a label, a message text, and accept and close controls. The constructor
 * inflates the layout into this view and wires the accept control to a kind-1 DismissClickListener
 * and two other controls to the shared kind-0 listener. show() fills in whichever texts are
 * non-null. If the overlay is not attached, show() then adds it to the given parent and fades it
 * in over 300 ms.
 */
package ly.img.android.pesdk.ui.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callbacks.Callback;

public final class MessageOverlayView extends RelativeLayout {
  public static final int DEFAULT_VALUE;
  public Callback callback;
  public ViewGroup parentView;
  /**
   * Kind 0, so both controls wired to it report false to the callback.
   */
  public final DismissClickListener dismissListener = new DismissClickListener(this, 0);

  static {
    DEFAULT_VALUE = 0;
  }

  public MessageOverlayView(Context context) {
    super(context);
    DismissClickListener acceptListener = new DismissClickListener(this, 1);
    View layout = View.inflate(context, 2131558568, this);
    layout.findViewById(2131361947).setOnClickListener(acceptListener);
    layout.findViewById(2131362294).setOnClickListener(this.dismissListener);
    layout.findViewById(2131362675).setOnClickListener(this.dismissListener);
  }

  public final void show(View parentView, String label, String message, String acceptText, String closeText) {
    if(label != null) {
      TextView labelView = (TextView) this.findViewById(2131363045);
      if(labelView != null) {
        labelView.setText(label);
      }
    }
    if(message != null) {
      TextView messageView = (TextView) this.findViewById(2131362095);
      if(messageView != null) {
        messageView.setText(message);
      }
    }
    if(acceptText != null) {
      TextView acceptView = (TextView) this.findViewById(2131361947);
      if(acceptView != null) {
        acceptView.setText(acceptText);
      }
    }
    if(closeText != null) {
      TextView closeView = (TextView) this.findViewById(2131362294);
      if(closeView != null) {
        closeView.setText(closeText);
      }
    }
    // A non-null parentView means the overlay is already shown, so a repeated call only updates
    // the texts and never adds the view twice.
    if(this.parentView == null) {
      ViewGroup group = (ViewGroup) parentView;
      this.setId(2131362084);
      group.addView(this);
      this.parentView = group;
      this.setAlpha(0f);
      AnimatorSet fadeIn = new AnimatorSet();
      fadeIn.playTogether(ObjectAnimator.ofFloat(this, "alpha", new float[]{this.getAlpha(), 1f}));
      fadeIn.setDuration(300L);
      fadeIn.start();
    }
  }
}
