/*
 * Click handler for the buttons of a MessageOverlayView. It reports a yes-or-no result to the
 * overlay's callback, when one is set, and then removes the overlay from its parent. The kind
 * given at construction decides the result: kind 0 reports false, and any other kind reports true.
 */
package ly.img.android.pesdk.ui.widgets;

import android.view.View;
import android.view.ViewGroup;

import callbacks.Callback;

public final class DismissClickListener implements View.OnClickListener {
  /**
   * Only 0 is special, so 1, 2 or -1 all report true.
   */
  public final int kind;
  public final MessageOverlayView output;

  public DismissClickListener(MessageOverlayView output, int kind) {
    this.kind = kind;
    this.output = output;
  }

  @Override
  public final void onClick(View it) {
    int kind = this.kind;
    MessageOverlayView output = this.output;
    switch (kind) {
      case 0: {
        Callback callback = output.callback;
        if (callback != null) {
          Boolean result = Boolean.FALSE;
          callback.onResult.invoke(result);
        }
        // Clearing parentView after removal lets a later show() attach the overlay again. A second
        // click still invokes the callback but skips the removal.
        ViewGroup parentView = output.parentView;
        if (parentView != null) {
          parentView.removeView(output);
          output.parentView = null;
        }
        return;
      }
      default: {
        Callback callback = output.callback;
        if (callback != null) {
          Boolean result = Boolean.TRUE;
          callback.onResult.invoke(result);
        }
        ViewGroup parentView = output.parentView;
        if (parentView != null) {
          parentView.removeView(output);
          output.parentView = null;
        }
        return;
      }
    }
  }
}
