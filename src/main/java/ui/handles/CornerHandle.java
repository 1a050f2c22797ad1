/*
 * Fixed-size, hittable corner marker drawn as an L-shaped path covering the left and top sides of
 * a 14-density-unit square, in the handle colour. A per-instance type selects an extra rotation so
 * one path serves all four corners. distanceTo reports how far a touch lies from the corner's
 * local origin.
 */
package ui.handles;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.editor2.CropOverlayRenderer;

import authorization.SdkContext;

import androidx.core.content.res.ResourcesCompat;

import kotlin.NoWhenBranchMatchedException;

import ly.img.android.pesdk.utils.TransformedVector;

import util.EffectStateIndex;

public final class CornerHandle extends ShapeHandle {

  public static final int handleColor;

  static {
    handleColor = ResourcesCompat.getColor(
        SdkContext.getResources(),
        2131100076,
        SdkContext.getContext().getTheme()
    );
  }

  {
    // Hittable, so ShapeGroup includes it in distance and hit tests.
    hittable = true;
    paint.setColor(handleColor);
    paint.setStyle(Paint.Style.STROKE);
    final float cornerLengthScale = CropOverlayRenderer.CORNER_LENGTH_SCALE;
    paint.setStrokeWidth(2f * density);
  }

  public final int type;
  public final Path path = new Path();

  @Override
  public final float getWidth() {
    return 14f * density;
  }

  @Override
  public final float getClampedHeight() {
    return 14f * density;
  }

  @Override
  public final float getRotation() {
    // The added angle is 0, 90, 270 or 180 degrees, depending on which case
    // EffectStateIndex.ordinal returns for type. Any other result throws.
    switch (EffectStateIndex.ordinal(type)) {
      case 0:
        return super.getRotation() + 0f;
      case 1:
        return super.getRotation() + 90f;
      case 2:
        return super.getRotation() + 270f;
      case 3:
        return super.getRotation() + 180f;
      default:
        throw new NoWhenBranchMatchedException();
    }
  }

  {
    // This initialiser runs after BaseShape has set density. The path runs from the bottom-left up
    // to the origin and across to the top-right, so rotating the handle turns the corner.
    final float height = getClampedHeight();
    path.moveTo(
        0f,
        height
    );
    path.lineTo(
        0f,
        0f
    );
    path.lineTo(
        getWidth(),
        0f
    );
  }

  public CornerHandle(int type) {
    super();

    this.type = type;
  }

  @Override
  public final void drawContent(Canvas canvas) {
    canvas.drawPath(
        path,
        paint
    );
  }

  @Override
  public final float distanceTo(TransformedVector position) {
    // The pooled vector is set up with the local matrix and the touch's source position. The
    // distance of its resulting source position from local (0, 0) is the result, and the vector is
    // returned to the pool before returning.
    final TransformedVector distancePosition = (TransformedVector) TransformedVector.DEFAULT.obtain();
    TransformedVector.setTransformationUnit(distancePosition, getLocalMatrix());
    TransformedVector.setDestinationPositionAndRotation$default(
        distancePosition,
        position.getSourcePositionX(),
        position.getSourcePositionY(),
        0f,
        12
    );

    float distanceX = 0 - distancePosition.getSourcePositionX();
    float distanceY = 0 - distancePosition.getSourcePositionY();
    final float result = (float) Math.sqrt(
        distanceY * distanceY + distanceX * distanceX
    );


    distancePosition.recycle2();
    return result;
  }
}
