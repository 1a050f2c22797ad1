// Stand-in for the img.ly editor SDK's reference state (not served by any registry).
package references;

/**
 * The state of a held reference: the holder that keeps the value, and whether the value last
 * checked is still the one to use.
 */
public final class ReferenceState {
  public final Object holder;
  public boolean valid;

  public ReferenceState(Object holder) {
    this.holder = holder;
  }
}
