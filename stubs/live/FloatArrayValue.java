// Stand-in for the img.ly editor SDK's lazily computed float array value (not served by any registry).
package live;

/**
 * A float array owned by a transformed vector: recomputed by compute (a OneArgFunction given the
 * current array) when needsUpdate is set, and onSet (a NoArgFunction) runs after it is written.
 */
public final class FloatArrayValue {
  public final Object owner;
  public Object value;
  public boolean needsUpdate = true;
  public final Object compute;
  public final Object onSet;

  public FloatArrayValue(Object owner, float[] value, Object compute, Object onSet) {
    this.owner = owner;
    this.value = value;
    this.compute = compute;
    this.onSet = onSet;
  }
}
