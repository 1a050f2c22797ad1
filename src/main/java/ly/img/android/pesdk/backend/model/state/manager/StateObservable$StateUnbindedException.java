/*
 * Deprecated unchecked exception whose fixed message says the model needs a StateHandler first.
 */
package ly.img.android.pesdk.backend.model.state.manager;

@Deprecated
public class StateObservable$StateUnbindedException extends RuntimeException {
  public StateObservable$StateUnbindedException() {
    super("This stateClass model must be attached to a StateHandler before you can call this action");
  }
}
