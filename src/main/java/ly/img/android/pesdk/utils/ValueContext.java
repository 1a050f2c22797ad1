// Stand-in for the img.ly editor SDK's change hook of a transformed vector's value (not served by any registry).
package ly.img.android.pesdk.utils;

import app.live.functions.NoArgFunction;
import kotlin.Unit;

/**
 * Runs after one side (source or destination) of a value of a TransformedVector is written: marks
 * the other side of that value for recomputation on its next read. The kind names the written side:
 * 6/2 source/destination rotation, 7/3 radius X, 4/0 radius Y, 5/1 position.
 */
public final class ValueContext implements NoArgFunction {
  public final TransformedVector owner;
  /**
   * The kind names the side that was written, and invoke marks the other side stale: kind 5
   * (source position written) sets destinationPositionValue.needsUpdate.
   */
  public final int kind;

  public ValueContext(TransformedVector owner, int kind) {
    this.owner = owner;
    this.kind = kind;
  }

  @Override
  public Object invoke() {
    // Kinds 0 to 3 mean a destination value changed, so they mark the source side. Kinds 4 to 6
    // and the default mean a source value changed, so they mark the destination side.
    switch (kind) {
      case 0:
        owner.sourceRadiusYLazy.needsUpdate = true;
        break;
      case 1:
        owner.sourcePositionValue.needsUpdate = true;
        break;
      case 2:
        owner.sourceRotationLazy.needsUpdate = true;
        break;
      case 3:
        owner.sourceRadiusXLazy.needsUpdate = true;
        break;
      case 4:
        owner.destinationRadiusYLazy.needsUpdate = true;
        break;
      case 5:
        owner.destinationPositionValue.needsUpdate = true;
        break;
      case 6:
        owner.destinationRotationLazy.needsUpdate = true;
        break;
      // The default handles kind 7 and also any unexpected kind, and all of them mark the
      // destination radius X.
      default:
        owner.destinationRadiusXLazy.needsUpdate = true;
        break;
    }
    // Unit is the result that a Kotlin caller of a no-argument function expects.
    return Unit.INSTANCE;
  }
}
