/*
 * Main-thread task that refreshes a ProgressView from the ProgressState held by the event source's
 * state handler. Kind 0 updates visibility and status text; any other kind updates the percentage
 * text. The sender must be an ObservedSettingsHolder, or the cast fails when the task runs.
 */
package ly.img.android.pesdk.ui.widgets;

import events.EventSource;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.utils.MainThreadTask;
import app.settingslist.ObservedSettingsHolder;

public final class ProgressViewUpdateRunnable extends MainThreadTask {
  public final int kind;
  public final ProgressView output;
  public final EventSource sender;

  public ProgressViewUpdateRunnable(ProgressView output, EventSource sender, int kind) {
    this.kind = kind;
    this.output = output;
    this.sender = sender;
  }

  @Override
  public final void run() {
    int kind = this.kind;
    ProgressView output = this.output;
    EventSource sender = this.sender;
    switch (kind) {
      case 0:
        output.updateVisibility((ProgressState) ((ObservedSettingsHolder) sender).stateHandler.getStateModel(ProgressState.class));
        return;
      default:
        output.updateProgressText((ProgressState) ((ObservedSettingsHolder) sender).stateHandler.getStateModel(ProgressState.class));
        return;
    }
  }
}
