// Stand-in for the img.ly editor SDK's RoxSaverVideo (not served by any registry); only the merged lambda in
// app/reflect2/SourceLoadCallback.kt names it.
package ly.img.android.pesdk.backend.operator.rox.saver

import app.settingslist.StateHandler
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState

/**
 * The video saver's progress bookkeeping: the trimmed length to export and the time reached so far.
 */
class RoxSaverVideo(stateHandler: StateHandler) {
    /**
     * All three models are fetched once, at construction, so the handler must already hold them by
     * then.
     */
    val trimSettings: TrimSettings = stateHandler.getStateModel(TrimSettings::class.java)
    val videoState: VideoState = stateHandler.getStateModel(VideoState::class.java)
    val progressState: ProgressState = stateHandler.getStateModel(ProgressState::class.java)
    /**
     * Starts at 1, while progressTime starts at 0, so a report made before either is set gives 0
     * of 1.
     */
    var progressDuration = 1L
    var progressTime = 0L

    /** Reports progressTime of progressDuration to the progress state. */
    fun doUpdateProgress() {
        // Nothing is clamped here; a time past the duration is passed on as it is.
        progressState.addProgressRange(progressDuration, progressTime)
    }
}
