// Stand-in for the img.ly editor SDK's matrix evaluator for animations (not served by any registry).
package sync;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

/**
 * Animates between two matrices by blending their values linearly.
 */
public final class LockObject implements TypeEvaluator<Matrix> {
  private final float[] start = new float[9];
  private final float[] end = new float[9];

  @Override
  public synchronized Matrix evaluate(float fraction, Matrix startValue, Matrix endValue) {
    startValue.getValues(start);
    endValue.getValues(end);
    for (int i = 0; i < 9; i++) {
      start[i] = start[i] + (end[i] - start[i]) * fraction;
    }
    Matrix result = new Matrix();
    result.setValues(start);
    return result;
  }
}
