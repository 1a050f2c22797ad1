/*
 * Keeps one handle's position, two radii and rotation on a source side and a destination side,
 * each stored as a lazily resolved value with a stale flag. A setter writes one side, clears its
 * flag and fires its onSet callback; a getter resolves a stale value on first read through
 * getLazy. setTransformation stores the context size and matrix with its inverse, then marks
 * destination values stale wherever the source value is current, so the side written last is kept.
 * recycle2 releases instances to DEFAULT, and reset marks every value stale again.
 */
package ly.img.android.pesdk.utils;

import app.live.functions.NoArgFunction;
import app.live.functions.OneArgFunction;
import java.util.concurrent.locks.ReentrantLock;
import live.FloatArrayValue;
import kotlin.jvm.internal.DefaultConstructorMarker;
import ly.img.pool.PooledMatrix;
import ly.img.pool.Recyclable;
import ly.img.pool.Resettable;
import ly.img.pool.TypedPool;

/**
 * Verknüpft Position, Radien und Rotation eines Vektors zwischen einem Quell- und einem
 * Zielkoordinatenraum. Die Werte der jeweils anderen Seite werden bei Bedarf neu berechnet.
 */
public final class TransformedVector implements Recyclable, Resettable {

  /**
   * Shared pool that recycle2 returns instances to.
   */
  public static final TypedPool DEFAULT = new TypedPool(3, 0);

  // region members
  public final boolean threadSafe;
  /**
   * Reentrant, so nested runLocked calls on one thread do not block, as when setSourceGeometry
   * calls setSourceRadius, which calls setSourceRadiusX.
   */
  public final ReentrantLock lock = new ReentrantLock();
  /**
   * Relative source positions are multiplied by width and height, relative radii by the smaller of
   * the two; both default to 1, so relative and absolute values coincide.
   */
  public double sourceContextWidth = 1;
  public double sourceContextHeight = 1;

  /**
   * Owned by this object; setTransformation copies into it instead of keeping the caller's matrix,
   * and keeps inverseTransformation as its inverse.
   */
  public final PooledMatrix transformation = PooledMatrix.obtainPermanent();
  public final PooledMatrix inverseTransformation = PooledMatrix.obtainPermanent();

  {
    // Fixed to false here, so runLocked never takes this instance's lock.
    threadSafe = false;
    // Each quantity gets a source value and a destination value, both bound to this owner and each
    // with its own ValueContext.
    RadiusValue sourceRotationLazy = new RadiusValue(
        this,
        new ValueContext(this, 6),
        (ValueSourceAlt) null
    );
    RadiusValue destinationRotationLazy = new RadiusValue(
        this,
        new ValueContext(this, 2),
        0
    );
    RadiusValue sourceRadiusXLazy = new RadiusValue(
        this,
        new ValueContext(this, 7),
        (UtilsBase) null
    );
    RadiusValue destinationRadiusXLazy = new RadiusValue(
        this,
        new ValueContext(this, 3),
        (Object) null
    );
    RadiusValue sourceRadiusYLazy = new RadiusValue(
        this,
        new ValueContext(this, 4),
        (DefaultConstructorMarker) null
    );
    RadiusValue destinationRadiusYLazy = new RadiusValue(
        this,
        new ValueContext(this, 0)
    );
    // Both positions start as {0, 0} and are computed through a PositionCalculator.
    float[] sourcePositionInit = new float[] {0f, 0f};
    FloatArrayValue sourcePositionValue = new FloatArrayValue(
        this,
        sourcePositionInit,
        new PositionCalculator(this, 1),
        new ValueContext(this, 5)
    );
    float[] destinationPositionInit = new float[] {0f, 0f};
    FloatArrayValue destinationPositionValue = new FloatArrayValue(
        this,
        destinationPositionInit,
        new PositionCalculator(this, 0),
        new ValueContext(this, 1)
    );

    this.sourceRotationLazy = sourceRotationLazy;
    this.destinationRotationLazy = destinationRotationLazy;
    this.sourceRadiusXLazy = sourceRadiusXLazy;
    this.destinationRadiusXLazy = destinationRadiusXLazy;
    this.sourceRadiusYLazy = sourceRadiusYLazy;
    this.destinationRadiusYLazy = destinationRadiusYLazy;
    this.sourcePositionValue = sourcePositionValue;
    this.destinationPositionValue = destinationPositionValue;
    // The public names alias the same objects as the Lazy and Value fields, so a flag changed
    // through one is seen through the other.
    this.sourcePosition = sourcePositionValue;
    this.destinationPosition = destinationPositionValue;
    this.sourceRotation = sourceRotationLazy;
    this.destinationRotation = destinationRotationLazy;
    this.sourceRadiusX = sourceRadiusXLazy;
    this.destinationRadiusX = destinationRadiusXLazy;
    this.sourceRadiusY = sourceRadiusYLazy;
    this.destinationRadiusY = destinationRadiusYLazy;
  }

  public final RadiusValue sourceRotationLazy;
  public final RadiusValue destinationRotationLazy;
  public final RadiusValue sourceRadiusXLazy;
  public final RadiusValue destinationRadiusXLazy;
  public final RadiusValue sourceRadiusYLazy;
  public final RadiusValue destinationRadiusYLazy;
  public final FloatArrayValue sourcePositionValue;
  public final FloatArrayValue destinationPositionValue;

  public final FloatArrayValue sourcePosition;
  public final FloatArrayValue destinationPosition;
  public final RadiusValue sourceRotation;
  public final RadiusValue destinationRotation;
  public final RadiusValue sourceRadiusX;
  public final RadiusValue destinationRadiusX;
  public final RadiusValue sourceRadiusY;
  public final RadiusValue destinationRadiusY;
  // endregion

  // region internal methods

  public final void setTransformationForSize(
      final PooledMatrix transformation,
      final int width,
      final int height
  ) {
    double widthDouble = width;
    double heightDouble = height;
    // The ints are widened so the size feeds the double context fields unchanged.
    runLocked(this, () -> setTransformation(transformation, widthDouble, heightDouble));
  }

  public final void setTransformation(
      final PooledMatrix transformationMatrix,
      final double width,
      final double height
  ) {
    sourceContextWidth = width;
    sourceContextHeight = height;

    // copy the values to the local transformation matrix
    if (transformationMatrix == null) {
      // A null matrix resets the local copy instead of failing.
      transformation.reset();
    } else {
      transformation.set(transformationMatrix);
    }
    // The inverse is refreshed on every set, so both matrices stay paired.
    transformation.invert(inverseTransformation);
    // Each destination value turns stale only when its source value is current. The side last
    // written stays authoritative, and the other side is recomputed on its next read. Source flags
    // are left as they were.
    destinationRadiusXLazy.needsUpdate = !sourceRadiusXLazy.needsUpdate;
    destinationRadiusYLazy.needsUpdate = !sourceRadiusYLazy.needsUpdate;
    destinationPositionValue.needsUpdate = !sourcePositionValue.needsUpdate;
    destinationRotationLazy.needsUpdate = !sourceRotationLazy.needsUpdate;
  }
  // endregion

  // region helper

  public final double getContextScale() {
    // Example: a 1920x1080 context gives 1080, so a relative radius of 0.1 becomes 108.
    return Math.min(sourceContextWidth, sourceContextHeight);
  }

  /**
   * Runs the block while holding the lock of the owner, if the owner is thread safe.
   */
  private static void runLocked(TransformedVector owner, Runnable block) {
    if (owner.threadSafe) {
      ReentrantLock ownerLock = owner.lock;
      // The unlock sits in finally, so an exception in block cannot leave the lock held.
      ownerLock.lock();
      try {
        block.run();
      } finally {
        ownerLock.unlock();
      }
    } else {
      block.run();
    }
  }
  // endregion

  // region setter

  public final void setSourceGeometry(
      double positionX,
      double positionY,
      double radiusX,
      double radiusY,
      float rotation
  ) {
    // Arguments are relative to the source context; a NaN or infinite argument leaves its quantity
    // unchanged.
    FloatArrayValue position = sourcePositionValue;
    runLocked(this, () -> {
      // With one finite radius, setSourceRadius rescales both radii to keep their ratio; with both
      // finite, each is set directly; with neither, the radii stay untouched. Radii scale by
      // getContextScale(), so 0.25 on an 800x600 context gives 150.
      if (
          !Double.isInfinite(radiusX)
              && !Double.isNaN(radiusX)
              && (Double.isInfinite(radiusY) || Double.isNaN(radiusY))
      ) {
        // Only radius X is set --> keep the ratio
        setSourceRadius((float)(radiusX * getContextScale()));
      } else if (
          (Double.isInfinite(radiusX) || Double.isNaN(radiusX))
              && !Double.isInfinite(radiusY)
              && !Double.isNaN(radiusY)
      ) {
        // Only radius Y is set --> keep the ratio
        setSourceRadius((float)(radiusY * getContextScale()));
      } else if (!Double.isInfinite(radiusX) && !Double.isNaN(radiusX) && !Double.isInfinite(radiusY) && !Double.isNaN(radiusY)) {
        // Both radii are set
        setSourceRadiusX((float)(radiusX * getContextScale()));
        setSourceRadiusY((float)(radiusY * getContextScale()));
      }
      // Rotation is applied as given, without context scaling.
      if (!Float.isInfinite(rotation) && !Float.isNaN(rotation)) {
        setSourceRotation(rotation);
      }
      // Position scales per axis, so positionX 0.5 on width 800 writes 400.
      if (!Double.isInfinite(positionX) && !Double.isNaN(positionX)) {
        ((float[]) position.value)[0] = (float)(positionX * sourceContextWidth);
        // Each axis clears the stale flag and fires onSet separately, so setting both axes fires
        // onSet twice.
        position.needsUpdate = false;
        ((NoArgFunction) position.onSet).invoke();
      }
      if (!Double.isInfinite(positionY) && !Double.isNaN(positionY)) {
        ((float[]) position.value)[1] = (float)(positionY * sourceContextHeight);
        position.needsUpdate = false;
        ((NoArgFunction) position.onSet).invoke();
      }
    });
  }

  /**
   *
   * @param x destination Position
   * @param y destination Position
   * @param radiusX destination radius X
   * @param radiusY destination radius Y
   * @param rotation destination rotation
   */
  public final void setDestinationPositionRadiusRotation(
      float x,
      float y,
      float radiusX,
      float radiusY,
      float rotation
  ) {
    // Unlike setSourceGeometry, these values are absolute and written without scaling; NaN or
    // infinite arguments leave their quantity unchanged.
    FloatArrayValue position = destinationPositionValue;
    runLocked(this, () -> {
      boolean positionChanged = false;
      if (
          !Float.isInfinite(radiusX)
              && !Float.isNaN(radiusX)
              && (Float.isInfinite(radiusY) || Float.isNaN(radiusY))
      ) {
        // Only radius X is set --> keep the ratio
        setDestinationRadius(radiusX);
      } else if (
          (Float.isInfinite(radiusX) || Float.isNaN(radiusX))
              && !Float.isInfinite(radiusY)
              && !Float.isNaN(radiusY)
      ) {
        // Only radius Y is set --> keep the ratio
        setDestinationRadius(radiusY);
      } else if (!Float.isInfinite(radiusX) && !Float.isNaN(radiusX) && !Float.isInfinite(radiusY) && !Float.isNaN(radiusY)) {
        // Both radii are set
        setDestinationRadiusX(radiusX);
        setDestinationRadiusY(radiusY);
      }

      if (!Float.isInfinite(rotation) && !Float.isNaN(rotation)) {
        setDestinationRotation(rotation);
      }

      // Position is written in place into the current array, and onSet below fires once whether
      // one axis or both changed.
      if (!Float.isInfinite(x) && !Float.isNaN(x)) {
        positionChanged = true;
        ((float[]) position.value)[0] = x;
      }
      if (!Float.isInfinite(y) && !Float.isNaN(y)) {
        positionChanged = true;
        ((float[]) position.value)[1] = y;
      }

      if (positionChanged) {
        position.needsUpdate = false;
        ((NoArgFunction) position.onSet).invoke();
      }
    });
  }

  public final void setDestinationPosition(float x, float y) {
    FloatArrayValue position = destinationPositionValue;
    runLocked(this, () -> {
      // Both coordinates are written in place, without any finiteness check.
      Object values = position.value;
      ((float[]) values)[0] = x;
      ((float[]) values)[1] = y;
      position.needsUpdate = false;
      ((NoArgFunction) position.onSet).invoke();
    });
  }

  /**
   * Sets the larger destination radius to the given value and keeps the ratio of both radii.
   *
   * @param radius the new larger destination radius
   */
  public final void setDestinationRadius(float radius) {
    // Reading both radii may resolve stale values first. A zero radius Y gives an infinite or NaN
    // ratio, which falls back to 1.
    float ratio = getDestinationRadiusX() / getDestinationRadiusY();
    if (Float.isInfinite(ratio) || Float.isNaN(ratio)) {
      ratio = 1f;
    }

    // The larger radius takes the new value and the other follows the ratio: X=40, Y=20 with
    // radius 10 gives X=10, Y=5; X=10, Y=20 with radius 30 gives X=15, Y=30.
    if (getDestinationRadiusX() >= getDestinationRadiusY()) {
      setDestinationRadiusX(radius);
      setDestinationRadiusY(radius / ratio);
    } else {
      setDestinationRadiusX(radius * ratio);
      setDestinationRadiusY(radius);
    }
  }

  /**
   * Sets the larger source radius to the given value and keeps the ratio of both radii.
   *
   * @param radius the new larger source radius
   */
  public final void setSourceRadius(float radius) {
    float ratio = getSourceRadiusX() / getSourceRadiusY();
    if (Float.isInfinite(ratio) || Float.isNaN(ratio)) {
      ratio = 1f;
    }

    // Same rule as setDestinationRadius, e.g. X=40, Y=20 with radius 10 yields X=10, Y=5; equal
    // radii count as X being the larger.
    if (getSourceRadiusX() >= getSourceRadiusY()) {
      setSourceRadiusX(radius);
      setSourceRadiusY(radius / ratio);
    } else {
      setSourceRadiusX(radius * ratio);
      setSourceRadiusY(radius);
    }
  }

  public final void setSourceRotation(float rotation) {
    // Each setter below follows the same steps under the owner's lock: store the value, clear
    // needsUpdate so no later read recomputes it, then fire onSet.
    ObservableFloat value = sourceRotation;
    NoArgFunction onSet = value.onSet;
    runLocked(value.owner, () -> {
      value.value = rotation;
      value.needsUpdate = false;
      onSet.invoke();
    });
  }

  public final void setDestinationRotation(float rotation) {
    ObservableFloat value = destinationRotation;
    NoArgFunction onSet = value.onSet;
    runLocked(value.owner, () -> {
      value.value = rotation;
      value.needsUpdate = false;
      onSet.invoke();
    });
  }

  public final void setSourceRadiusX(float radius) {
    ObservableFloat value = sourceRadiusX;
    NoArgFunction onSet = value.onSet;
    runLocked(value.owner, () -> {
      value.value = radius;
      value.needsUpdate = false;
      onSet.invoke();
    });
  }

  public final void setDestinationRadiusX(float radius) {
    ObservableFloat value = destinationRadiusX;
    NoArgFunction onSet = value.onSet;
    runLocked(value.owner, () -> {
      value.value = radius;
      value.needsUpdate = false;
      onSet.invoke();
    });
  }

  public final void setSourceRadiusY(float radius) {
    ObservableFloat value = sourceRadiusY;
    NoArgFunction onSet = value.onSet;
    runLocked(value.owner, () -> {
      value.value = radius;
      value.needsUpdate = false;
      onSet.invoke();
    });
  }

  public final void setDestinationRadiusY(float radius) {
    ObservableFloat value = destinationRadiusY;
    NoArgFunction onSet = value.onSet;
    runLocked(value.owner, () -> {
      value.value = radius;
      value.needsUpdate = false;
      onSet.invoke();
    });
  }
  // endregion

  // region getter

  private static float getLazy(RadiusValue value) {
    // needsUpdate is cleared before resolve runs, so if resolve reads this same value it gets the
    // held value instead of resolving again.
    runLocked(value.owner, () -> {
      if (value.needsUpdate) {
        value.needsUpdate = false;
        value.value = value.resolve();
      }
    });
    // Read after the locked block, so the result is the value just resolved or the one previously
    // set.
    return value.value;
  }

  private static float[] getLazy(FloatArrayValue value) {
    runLocked((TransformedVector) value.owner, () -> {
      if (value.needsUpdate) {
        value.needsUpdate = false;
        // compute receives the current array, and its result replaces it.
        value.value = ((OneArgFunction) value.compute).invoke(value.value);
      }
    });
    return (float[]) value.value;
  }

  public final float getSourceRotation() {
    return getLazy(sourceRotation);
  }

  public final float getDestinationRotation() {
    return getLazy(destinationRotation);
  }

  /**
   * Returns the larger of both source radii, or the other one if a radius is not finite.
   *
   * @return The size of the transformed bump on the source side
   */
  public final float getSourceRadius() {
    // Returns X when Y is not finite, the larger when both are finite, and otherwise Y, which may
    // itself be NaN; X=NaN, Y=5 gives 5.
    return !Float.isInfinite(getSourceRadiusX()) && !Float.isNaN(getSourceRadiusX())
        ? Float.isInfinite(getSourceRadiusY()) || Float.isNaN(getSourceRadiusY()) ? getSourceRadiusX() : Math.max(getSourceRadiusX(), getSourceRadiusY())
        : getSourceRadiusY();
  }

  /**
   * Returns the larger of both destination radii, or the other one if a radius is not finite.
   *
   * @return The size of the transformed bump on the destination side
   */
  public final float getDestinationRadius() {
    // Same selection as getSourceRadius, applied to the destination radii.
    return !Float.isInfinite(getDestinationRadiusX()) && !Float.isNaN(getDestinationRadiusX())
        ? Float.isInfinite(getDestinationRadiusY()) || Float.isNaN(getDestinationRadiusY()) ? getDestinationRadiusX() : Math.max(getDestinationRadiusX(), getDestinationRadiusY())
        : getDestinationRadiusY();
  }

  public final float getSourceRadiusX() {
    return getLazy(sourceRadiusX);
  }

  public final float getDestinationRadiusX() {
    return getLazy(destinationRadiusX);
  }

  public final float getSourceRadiusY() {
    return getLazy(sourceRadiusY);
  }

  public final float getDestinationRadiusY() {
    return getLazy(destinationRadiusY);
  }

  /**
   * Returns the value's current backing array, the same one the setters write into.
   */
  public final float[] getSourcePosition() {
    return getLazy(sourcePosition);
  }

  /**
   * Each call goes through getSourcePosition, so it may trigger resolution.
   */
  public final float getSourcePositionX() {
    return getSourcePosition()[0];
  }

  public final float getSourcePositionY() {
    return getSourcePosition()[1];
  }

  public final float[] getDestinationPosition() {
    return getLazy(destinationPosition);
  }

  public final float getDestinationPositionX() {
    return getDestinationPosition()[0];
  }

  public final float getDestinationPositionY() {
    return getDestinationPosition()[1];
  }
  // endregion

  @Override
  public final void recycle2() {
    DEFAULT.release(this);
  }

  /**
   * Link exposed through getNext and setNext for the Recyclable interface.
   */
  public Recyclable parent;

  @Override
  public final Recyclable getNext() {
    return parent;
  }

  @Override
  public final void setNext(Recyclable parent) {
    this.parent = parent;
  }

  @Override
  public final void finalize() {
  }

  @Override
  public final void clearForReuse() {
    // do nothing
  }

  @Override
  public final void reset() {
    // Both matrices return to their reset state and the context to 1x1, so relative and absolute
    // values coincide until setTransformation runs.
    inverseTransformation.reset();
    transformation.reset();

    sourceContextWidth = 1.0;
    sourceContextHeight = 1.0;

    // Every value on both sides is marked stale, so the next read of each goes through resolve or
    // compute instead of returning an earlier value.
    sourceRadiusXLazy.needsUpdate = true;
    sourceRadiusYLazy.needsUpdate = true;
    sourcePositionValue.needsUpdate = true;
    sourceRotationLazy.needsUpdate = true;
    destinationRadiusXLazy.needsUpdate = true;
    destinationRadiusYLazy.needsUpdate = true;
    destinationPositionValue.needsUpdate = true;
    destinationRotationLazy.needsUpdate = true;
  }

  @Override
  public final String toString() {
    // Uses the getters, so printing resolves any stale value and clears its needsUpdate flag.
    StringBuilder builder = new StringBuilder().append(
        "TransformedVector(sourceContextWidth="
    ).append(sourceContextWidth).append(
        ", sourceContextHeight="
    ).append(sourceContextHeight).append(
        ", transformation="
    ).append(transformation).append(
        ", sourceRotationRaw="
    ).append(getSourceRotation());

    return builder.append(", destinationRotationRaw=").append(getDestinationRotation()).append(
        ", sourceRadiusRaw="
    ).append(getSourceRadius())
        .append(", destinationRadiusRaw=")
        .append(getDestinationRadius())
        .append(
            ", sourcePositionRaw="
        ).append(getSourcePosition())
        .append(", destinationPositionRaw=")
        .append(getDestinationPosition())
        .append(")").toString();
  }

  /**
   * Installs the matrix with a 1x1 context, making relative source geometry equal to absolute; the
   * nested runLocked relies on the lock being reentrant.
   */
  public static void setTransformationUnit(
      TransformedVector $this$setTransformationUnit,
      PooledMatrix transformationMatrix
  ) {
    runLocked($this$setTransformationUnit, () ->
        $this$setTransformationUnit.setTransformation(transformationMatrix, (double)1, (double)1)
    );
  }

  public static void setDestinationPositionAndRotation$default(
      TransformedVector vector,
      float positionX,
      float positionY,
      float absoluteRotation,
      int mask
  ) {
    // Radii are always passed as NaN, so they stay unchanged. When bit value 8 is set in mask,
    // rotation is NaN too, so mask 8 moves only the position.
    vector.setDestinationPositionRadiusRotation(
        positionX,
        positionY,
        Float.NaN,
        Float.NaN,
        (mask & 8) != 0 ? Float.NaN : absoluteRotation
    );
  }
}
