/*
 * Checked exception with a fixed message reporting an unsupported context type.
 */
package ly.img.android.pesdk.backend.model.state.manager;

public final class StateHandler$StateHandlerNotFoundException extends Exception {
  public StateHandler$StateHandlerNotFoundException() {
    super("Context is no ImgLyActivity");
  }
}
