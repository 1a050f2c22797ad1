package app.scoreboard

import com.velvetro.swishLive.service.RtpService
import com.velvetro.swishLive.ui.studio.BaseStudioFragment
import core.StreamState

/**
 * Variant 0 ends the live if streaming, else closes the studio; any other variant cancels the
 * exit.
 */
class StudioCallback(
    private val variant: Int,
    private val fragment: BaseStudioFragment
) : () -> Unit {
    override fun invoke() {
        when (variant) {
            0 -> {
                // The streaming check is repeated before ending the live; the flag passed tells
                // whether no time capsule is set.
                if (RtpService.streamState.value is StreamState.Streaming) {
                    val isEmpty = fragment.studioViewModel.liveSettings().timeCapsule.isNullOrEmpty()
                    if (RtpService.streamState.value is StreamState.Streaming) {
                        fragment.studioViewModel.endLive(
                            isEmpty
                        )
                    }
                } else {
                    fragment.closeStudio(false)
                }
            }

            else -> fragment.cancelExit()
        }
    }
}
