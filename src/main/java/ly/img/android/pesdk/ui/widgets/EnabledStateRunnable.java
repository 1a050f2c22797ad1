/*
 * Main-thread task that enables or disables an EditorRootView from the ProgressState of the event
 * source's state handler. Kind 0 disables the view once an export has started; any other kind
 * disables it once an export has finished.
 */
package ly.img.android.pesdk.ui.widgets;

import android.view.View;

import events.EventSource;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.utils.MainThreadTask;
import app.settingslist.ObservedSettingsHolder;

public final class EnabledStateRunnable extends MainThreadTask {
  public final int kind;
  public final EditorRootView output;
  public final EventSource sender;

  public EnabledStateRunnable(EditorRootView output, EventSource sender, int kind) {
    this.kind = kind;
    this.output = output;
    this.sender = sender;
  }

  @Override
  public final void run() {
    int kind = this.kind;
    View output = this.output;
    EventSource sender = this.sender;
    switch (kind) {
      case 0: {
        // The sender must be an ObservedSettingsHolder, or this cast throws ClassCastException
        // when the task runs.
        ProgressState state = (ProgressState) ((ObservedSettingsHolder) sender).stateHandler.getStateModel(ProgressState.class);
        output.setEnabled(!state.exportStarted.get());
        return;
      }
      default: {
        ProgressState state = (ProgressState) ((ObservedSettingsHolder) sender).stateHandler.getStateModel(ProgressState.class);
        output.setEnabled(!state.exportFinished.get());
        return;
      }
    }
  }
}
