/*
 * Bridges a ValueAnimator to the editor: the kind fixed at construction picks what each frame
 * does, and target is cast to match that kind on every frame. Kinds other than 1 ignore the frame.
 */
package listeners;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.pool.PooledMatrix;

/**
 * Animation update listener of the editor; kind 1 moves the show state's view matrix to the
 * animated matrix and reports the new transformation.
 */
public final class UpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final Object target;
  public final int kind;

  public UpdateListener(Object target, int kind) {
    this.target = target;
    this.kind = kind;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    switch (kind) {
      case 1: {
        EditorShowState showState = (EditorShowState) target;
        // Without a cached matrix the copy is skipped, but the transformation event is still sent.
        PooledMatrix matrix = showState.getCachedMatrix();
        if (matrix != null) {
          matrix.set((Matrix) animation.getAnimatedValue());
        }
        showState.dispatchEvent(EditorShowState.EVENT_ID_TRANSFORMATION, false);
        break;
      }
      default:
        break;
    }
  }
}
