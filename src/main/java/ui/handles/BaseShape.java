/*
 * Base for drawable overlay shapes. It holds a position, size, anchor and rotation, and builds two
 * pooled matrices from them: a local matrix for layout and hit tests, and a draw matrix that also
 * maps position, size and angle through an optional transformMatrix. Every setter goes through
 * invalidate, which marks the cached transformed position dirty and calls the onChanged hook. draw
 * concatenates the draw matrix onto the canvas and then calls the subclass's drawContent. Each
 * instance owns its matrices and small float arrays and reuses them on every call, so a returned
 * array or matrix is overwritten by the next call.
 */
package ui.handles;

import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import authorization.SdkContext;

import ly.img.pool.PooledMatrix;
import ly.img.pool.PooledRect;

public abstract class BaseShape {

  public final Paint paint;
  public final float density = SdkContext.getResources().getDisplayMetrics().density;

  /**
   * Each matrix is obtained once per shape and kept. The getters reset and rebuild them, so a
   * caller must not hold a returned matrix across calls.
   */
  public final PooledMatrix drawMatrix = PooledMatrix.obtainPermanent();
  public final PooledMatrix spareMatrix = PooledMatrix.obtainPermanent();
  public final PooledMatrix localMatrix = PooledMatrix.obtainPermanent();
  public final PooledMatrix inverseMatrix = PooledMatrix.obtainPermanent();

  public final float[] position = {0f, 0f};
  /**
   * Fractions of the size that mark the pivot: 0.5 centres the shape on position, and 0 puts its
   * top-left corner there.
   */
  public final float[] anchor = {0f, 0f};
  public final float[] scratch = {0f, 0f};
  public final float[] scratchSize = {0f, 0f};

  // Builds a colour-inverting filter; the instance is not kept.
  static {
    new ColorMatrixColorFilter(new ColorMatrix(new float[]{
        -1f, 0f, 0f, 0f, 255f,
        0f, -1f, 0f, 0f, 255f,
        0f, 0f, -1f, 0f, 255f,
        0f, 0f, 0f, 1f, 0f
    }));
  }

  {
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setFilterBitmap(true);
    paint.getColor();
  }

  /**
   * Stays true until getTransformedPosition next refreshes transformedPosition. Setters set it
   * through invalidate, so a change to transformMatrix only takes effect after an invalidate call.
   */
  public boolean dirty = true;
  public PooledMatrix transformMatrix;
  public PooledMatrix extraMatrix;

  public final float[] transformedPosition = {0f, 0f};
  public float minScaledHeight;
  public float minWidth;
  public float minHeight;
  public float width;
  public float height;
  public boolean visible = true;

  public float rotation;

  public final void draw(Canvas canvas) {
    if (visible) {
      // The save and restore pair keeps this shape's matrix from reaching later shapes. Children
      // of a group draw inside this state and so inherit the group's transform.
      canvas.save();

      final Matrix drawMatrix = getDrawMatrix();
      canvas.concat(drawMatrix);
      // Clears any filter left on the shared paint before the subclass draws.
      paint.setColorFilter(null);
      drawContent(canvas);
      canvas.restore();
    }
  }

  public abstract void drawContent(Canvas canvas);

  public final void setX(float x) {
    position[0] = x;
    invalidate();
  }

  public final void setY(float y) {
    position[1] = y;
    invalidate();
  }


  /**
   * Should be called to notify that the view needs to get replanned.
   */
  public final void invalidate() {
    dirty = true;
    onChanged();
  }

  public void onChanged() {

  }

  /**
   * Returns a pooled rect with the scaled size, mapped by the local matrix.
   *
   * @return a pooled rect holding the bounds of this shape
   */
  public final PooledRect getBounds() {
    PooledRect finalValues = PooledRect.obtainWithBounds(
        0,
        0,
        getScaledWidth(),
        getScaledHeight()
    );
    getLocalMatrix().mapRect(finalValues);

    return finalValues;
  }

  public float getWidth() {
    // A negative width counts as zero.
    return Math.max(width, 0f);
  }

  public float getClampedHeight() {
    return Math.max(height, minHeight);
  }

  public float getScaledHeight() {
    final float height = getClampedHeight();

    final Matrix transformMatrix = this.transformMatrix;
    final float scaledRadius;
    if (transformMatrix != null) {
      scaledRadius = transformMatrix.mapRadius(height);
    } else {
      scaledRadius = height;
    }
    // For example, height 10 with minHeight 20 and no transformMatrix gives 20, which is then
    // raised to minScaledHeight if that is larger.
    return Math.max(scaledRadius, minScaledHeight);
  }

  public float getScaledWidth() {
    final float width = getWidth();

    final Matrix transformMatrix = this.transformMatrix;
    final float scaledWidth;
    if (transformMatrix != null) {
      scaledWidth = transformMatrix.mapRadius(width);
    } else {
      scaledWidth = width;
    }
    return Math.max(scaledWidth, minWidth);
  }

  /**
   * Maps local shape coordinates to parent coordinates: shift by the anchor offset, then by
   * position, then rotate about position. Example: width 100, height 40 and anchor 0.5 give an
   * offset of (50, 20). With position (200, 100) and no rotation, local (0, 0) lands at (150, 80).
   * The offset uses the unscaled size.
   */
  public final PooledMatrix getLocalMatrix() {
    final PooledMatrix localMatrix = this.localMatrix;
    localMatrix.reset();

    final float[] position = this.position;
    localMatrix.postTranslate(
        position[0],
        position[1]
    );
    final float[] scaledSize = this.getScaledSize();
    localMatrix.preTranslate(
        -scaledSize[0],
        -scaledSize[1]
    );
    localMatrix.postRotate(
        getRotation(),
        position[0],
        position[1]
    );
    return localMatrix;
  }


  /**
   * Returns the shared scratch array holding the anchor offset in unscaled units. Its contents
   * change on the next call.
   */
  public final float[] getScaledSize() {

    scratch[0] = getWidth() * anchor[0];
    scratch[1] = getClampedHeight() * anchor[1];

    return scratch;
  }

  public float getRotation() {
    return rotation;
  }


  /**
   * Built like the local matrix, but from the transformed position, the scaled size and the angle
   * mapped through transformMatrix. As a side effect it stores the scaled anchor offset in
   * scratchSize.
   */
  public final PooledMatrix getDrawMatrix() {
    PooledMatrix matrix = drawMatrix;
    matrix.reset();

    matrix.postTranslate(
        getTransformedPosition()[0] - (scratchSize[0] = getScaledWidth() * anchor[0]),
        getTransformedPosition()[1] - (scratchSize[1] = getScaledHeight() * anchor[1])
    );


    float rotation = this.getRotation();
    final PooledMatrix transformMatrix = this.transformMatrix;

    if (transformMatrix != null) {
      rotation = transformMatrix.mapAngle(rotation);
    }

    matrix.postRotate(
        rotation,
        getTransformedPosition()[0],
        getTransformedPosition()[1]
    );

    return matrix;
  }

  public final float[] getTransformedPosition() {
    // The position is mapped again only after an invalidate; otherwise the cached result is
    // returned.
    if (dirty) {
      dirty = false;
      transformedPosition[0] = position[0];
      transformedPosition[1] = position[1];

      if (transformMatrix != null) {
        transformMatrix.mapPoints(transformedPosition);
      }
    }
    return transformedPosition;
  }
}
