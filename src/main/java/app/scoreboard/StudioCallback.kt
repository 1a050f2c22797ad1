package app.scoreboard

import com.velvetro.swishLive.service.RtpService
import com.velvetro.swishLive.ui.studio.BaseStudioFragment
import app.capsule2.LiveStateRunning

/**
 * The leave-studio dialog's buttons: variant 0 ends the live if streaming, else closes the studio;
 * any other variant (cancel) leaves the studio as it is.
 */
class StudioCallback(
    private val variant: Int,
    private val fragment: BaseStudioFragment
) : () -> Unit {
    override fun invoke() {
        when (variant) {
            0 -> {
                // The streaming check is repeated before stopping the stream; without a time capsule
                // the studio closes once it has stopped.
                if (RtpService.streamState.value is LiveStateRunning) {
                    val isEmpty = fragment.studioViewModel.getCurrentLive().timeCapsule.isNullOrEmpty()
                    if (RtpService.streamState.value is LiveStateRunning) {
                        fragment.studioViewModel.stopStreamingFlow(
                            isEmpty
                        )
                    }
                } else {
                    fragment.stopStreaming(false)
                }
            }

            else -> Unit
        }
    }
}
