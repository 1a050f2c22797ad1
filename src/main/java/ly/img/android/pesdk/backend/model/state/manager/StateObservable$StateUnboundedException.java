/*
 * Subclass adding nothing, so it is also caught as its deprecated parent.
 */
package ly.img.android.pesdk.backend.model.state.manager;

public class StateObservable$StateUnboundedException extends StateObservable$StateUnbindedException {

}
