/*
 * Stroked line segment used for frame edges and guides. setEndpoints turns two points into a
 * position, a length and a rotation, and drawContent strokes a horizontal line of that length,
 * which the base matrices rotate into place. Hit distance is measured across the line's thickness,
 * and only when the touch falls within the line's length plus a margin.
 */
package ui.handles;

import android.graphics.Canvas;
import android.graphics.Paint;

import kotlin.NoWhenBranchMatchedException;

import ly.img.android.pesdk.utils.TransformedVector;

import util.EffectStateIndex;

public final class EdgeLine extends
    ShapeHandle {

  public final int color;

  public EdgeLine(
      int color,
      float height
  ) {
    this.color = color;
    final float[] scaledSize = getScaledSize();
    scaledSize[0] = 0;
    scaledSize[1] = 0;
    // height is the stroke thickness in pixels; for example, 2 at density 3 gives 6.
    this.height = height
        * density;
    paint.setColor(color);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(height
        * density);
  }


  @Override
  public final float getWidth() {
    return super.getWidth();
  }


  @Override
  public final void drawContent(Canvas canvas) {
    paint.setColor(color);
    canvas.drawLine(
        0f,
        0f,
        super.getWidth(),
        0f,
        paint
    );
  }

  @Override
  public final float distanceTo(TransformedVector position) {
    final TransformedVector distancePosition = (TransformedVector) TransformedVector.DEFAULT.obtain();
    TransformedVector.setTransformationUnit(distancePosition, getLocalMatrix());
    TransformedVector.setDestinationPositionAndRotation$default(
        distancePosition,
        position.getSourcePositionX(),
        position.getSourcePositionY(),
        0f,
        12
    );

    // The distance stays MAX_VALUE unless the touch lies within the line's span.
    float distance = Float.MAX_VALUE;
    float margin;
    margin = Math.max(
        20f
            * density - super.getWidth(),
        0f
    );
    if (-margin <= distancePosition.getSourcePositionX() && distancePosition.getSourcePositionX() <= margin + super.getWidth()) {
      // The distance is zero for y between 0 and the height, and otherwise the distance beyond
      // that band. For example, height 2 and y 5 give |1 - 5| - 1 = 3.
      distance = Math.max(Math.abs(
          (
              (getClampedHeight() + 0)
                  / 2f
          )
              - distancePosition.getSourcePositionY()
      )
              - (
              (getClampedHeight() + 0)
                  / 2f
          ),
          0f
      );
    }


    distancePosition.recycle2();
    return distance;
  }

  public final void setEndpoints(
      float fromX,
      float fromY,
      float toX,
      float toY
  ) {
    // setX and setY each call invalidate. width and rotation are assigned directly afterwards,
    // without an invalidate.
    setX(fromX);

    final float offsetY;
    switch (EffectStateIndex.ordinal(1)) {
      case 0:
        offsetY = 0f;
        break;
      case 1:
        offsetY = this.getClampedHeight() / 2f;
        break;
      case 2:
        offsetY = this.getClampedHeight();
        break;
      default:
        throw new NoWhenBranchMatchedException();
    }
    setY(fromY + offsetY);

    final float[] scaledSize = getScaledSize();
    final float pivotY;
    switch (EffectStateIndex.ordinal(1)) {
      case 0:
        pivotY = 0f;
        break;
      case 1:
        pivotY = 0.5f;
        break;
      case 2:
        pivotY = 1f;
        break;
      default:
        throw new NoWhenBranchMatchedException();
    }
    scaledSize[1] = pivotY;

    final float diffX = (fromX - toX);
    final float diffY = (fromY - toY);
    // The length of the segment between the two points.
    width = (float) Math.sqrt(diffX * diffX + diffY * diffY);
    // atan2 of (from - to) points from the end back to the start, and adding 180 reverses it. For
    // example, from (0, 0) to (10, 0) gives 180 + 180 = 360, which points along +x.
    rotation = 180f + (float) Math.toDegrees(
        Math.atan2(
            diffY,
            diffX
        )
    );
  }
}
