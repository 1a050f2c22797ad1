// Stand-in for the img.ly editor SDK's video composer task (not served by any registry).
package tasks

import composition.VideoPart
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.ui.widgets.VideoComposerView

/** Main-thread task of the video composer; kind 20 adds the picked video parts to the composition. */
class ComposerTask(
    private val kind: Int,
    private val parts: List<VideoPart>,
    private val host: VideoComposerView,
) : Runnable {
    override fun run() {
        // Any kind but 20 leaves run with nothing to do.
        if (kind == 20) {
            val settings = host.stateHandler.getState(VideoCompositionSettings::class)
            // Parts join the composition one by one in list order. The settings used are fetched
            // when run executes, not when the task was built.
            for (part in parts) {
                settings.addVideoPart(part)
            }
        }
    }
}
