/*
 * Runnable with a kind switch, posted for the editor's show state. Kind 1 resets the show state's
 * transform using its current TransformSettings, and every other kind does nothing when run.
 */
package statehelpers;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;

/**
 * Work posted by the show state; kind 1 fits the image into the view again once its rect is known.
 */
public final class ImageRectRunnable implements Runnable {
  public final EditorShowState showState;
  public final int kind;

  public ImageRectRunnable(EditorShowState showState, int kind) {
    this.showState = showState;
    this.kind = kind;
  }

  @Override
  public void run() {
    switch (kind) {
      case 1:
        showState.resetTransform(showState.getStateModel(TransformSettings.class));
        break;
      default:
        break;
    }
  }
}
