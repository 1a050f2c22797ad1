/*
 * Adds hit testing to BaseShape: a hittable flag, an identifier that stays -1 until set, and a
 * touch distance scaled back through the inverse of the local matrix.
 */
package ui.handles;

import android.graphics.Matrix;

import ly.img.android.pesdk.utils.TransformedVector;

public abstract class ShapeHandle extends BaseShape {

  public boolean hittable;
  public int identifier = -1;

  public final float getMappedDistance(TransformedVector position) {
    if (hittable) {
      final Matrix localMatrix = this.getLocalMatrix();
      // invert writes into the per-instance inverseMatrix, which is reused across calls.
      localMatrix.invert(inverseMatrix);
      // Maps the local distance back through the inverted local matrix.
      return inverseMatrix.mapRadius(
          distanceTo(position)
      );
    } else {
      return Float.MAX_VALUE;
    }
  }

  public abstract float distanceTo(TransformedVector position);

  public boolean isHit(TransformedVector position) {
    // A hit means a mapped distance of at most 20 density units. Non-hittable shapes report
    // MAX_VALUE and so never hit.
    return 20
        * density >= getMappedDistance(position);
  }
}
