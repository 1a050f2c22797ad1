// Stand-in for the img.ly editor SDK's position mapping of a transformed vector (not served by any registry).
package ly.img.android.pesdk.utils;

import app.live.functions.OneArgFunction;

/**
 * Computes one side's position of a TransformedVector from the other side: kind 0 maps the source
 * position through the transformation into the destination, kind 1 maps the destination back
 * through the inverse transformation. The other side's stored array is read as it is (as
 * RadiusValue does), so two stale sides never compute each other. The given array is filled and
 * returned.
 */
public final class PositionCalculator implements OneArgFunction {
  public final TransformedVector owner;
  /**
   * Kind 0 computes the destination from the source; every other value, not only 1, takes the
   * inverse branch.
   */
  public final int kind;

  public PositionCalculator(TransformedVector owner, int kind) {
    this.owner = owner;
    this.kind = kind;
  }

  @Override
  public Object invoke(Object current) {
    // The caller's array is the output, so it needs at least two slots, x at 0 and y at 1.
    float[] out = (float[]) current;
    if (kind == 0) {
      float[] source = (float[]) owner.sourcePositionValue.value;
      out[0] = source[0];
      out[1] = source[1];
      // mapPoints changes the copied point in place: a transformation that moves 10 in x turns
      // source (5, 5) into destination (15, 5).
      owner.transformation.mapPoints(out);
    } else {
      float[] destination = (float[]) owner.destinationPositionValue.value;
      out[0] = destination[0];
      out[1] = destination[1];
      // The inverse undoes that mapping, so destination (15, 5) goes back to source (5, 5).
      owner.inverseTransformation.mapPoints(out);
    }
    return out;
  }
}
