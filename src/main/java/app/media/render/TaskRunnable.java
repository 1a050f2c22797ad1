package app.media.render;

import app.live.functions.NoArgFunction;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.ColorOptionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel;
import ly.img.android.pesdk.utils.MainThreadTask;

import app.preview.PreviewLayer;

/**
 * Runs one action selected by kind; target must be of the type that matches that kind.
 */
public final class TaskRunnable extends MainThreadTask {

    public final Object target;
    public final int kind;

    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The callback is optional; a null callback is skipped.
                NoArgFunction callback = ((ImageRequest) this.target).callback;
                if (callback != null) {
                    callback.invoke();
                }
                break;
            case 1:
                ((PreviewLayer) this.target).dirty = true;
                // Marks the layer dirty again. release runs only if a redraw was asked for in the
                // meantime, and that request is cleared first so release is not called again.
                if (((PreviewLayer) this.target).pendingRedraw) {
                    ((PreviewLayer) this.target).pendingRedraw = false;
                    ((PreviewLayer) this.target).release();
                }
                break;
            case 2:
                HistoryState state = (HistoryState) this.target;
                // The history is cleared in this order: the entry list at index 0, the counter at
                // key 0, and the snapshots of the start entry, and then the creation event is raised.
                state.historyStacks.get(0).clear();
                state.historyIndex.put(0, 0);
                state.historyEntries.snapshots.clear();
                state.dispatchEvent("HistoryState.HISTORY_CREATED", false);
                break;
            case 3:
                ((VideoCompositionSettings) this.target).loadSource();
                break;
            case 4:
                // a progress state needs no work here
                break;
            case 5:
                ((UiStateMenu) this.target).leaveToGround();
                break;
            case 6:
                ((ColorOptionToolPanel) this.target).setPipetteColor();
                break;
            case 7:
                ((VideoCompositionToolPanel) this.target).updateTimeLabels();
                break;
            // Every kind outside 0–7 falls through to the trim panel.
            default:
                ((VideoCompositionTrimToolPanel) this.target).updateTimeLabels();
                break;
        }
    }
}
