/*
 * Applies the end state of an animated transform once the animator stops. The animation's owner
 * fills in the scale and both centers before the end arrives, and onAnimationEnd then passes them
 * to setTransformation.
 */
package statehelpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import ly.img.android.pesdk.backend.model.state.EditorShowState;

/**
 * Ends an animated fit of the show state: unless cancelled, the final scale and centers are set as
 * the transformation.
 */
public final class MatrixAnimationListener extends AnimatorListenerAdapter {
  public final EditorShowState showState;
  public boolean isCancelled;
  public float scale = 1f;
  public final float[] startCenter = new float[2];
  public final float[] endCenter = new float[2];

  public MatrixAnimationListener(EditorShowState showState) {
    this.showState = showState;
  }

  @Override
  public void onAnimationCancel(Animator animation) {
    isCancelled = true;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // Android's Animator calls onAnimationEnd after onAnimationCancel too, so this flag keeps a
    // cancelled fit from jumping to its target.
    if (!isCancelled) {
      showState.setTransformation(scale, startCenter, endCenter);
    }
  }
}
