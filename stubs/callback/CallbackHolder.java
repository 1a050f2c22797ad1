// Stand-in for the img.ly editor SDK's holder of a state's callbacks (not served by any registry).
package callback;

import observer.CallbackSet;

/**
 * Holds the callbacks of one state.
 */
public final class CallbackHolder {
  public final CallbackSet callbacks = new CallbackSet();
}
