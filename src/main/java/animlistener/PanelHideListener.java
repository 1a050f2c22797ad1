/*
 * Acts on its target only when an animation ends, choosing the action by kind; the other animation
 * callbacks keep the adapter's empty defaults.
 */
package animlistener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import ly.img.android.pesdk.ui.panels.ColorOptionToolPanel;

/**
 * Ends a panel's hide animation; kind 14 takes the color picker of a {@link ColorOptionToolPanel}
 * out of the layout once it has slid away.
 */
public final class PanelHideListener extends AnimatorListenerAdapter {
  public final Object target;
  public final int kind;

  public PanelHideListener(Object target, int kind) {
    this.target = target;
    this.kind = kind;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    switch (kind) {
      // For kind 14 the target must be a ColorOptionToolPanel, or the cast throws
      // ClassCastException; GONE also removes the picker's space from the layout.
      case 14:
        ((ColorOptionToolPanel) target).colorPicker.setVisibility(View.GONE);
        break;
      // Every other kind ignores the end of the animation.
      default:
        break;
    }
  }
}
