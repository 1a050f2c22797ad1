/*
 * Toggles one studio fragment's stream button from a runnable; the fragment is held as Any and
 * cast according to kind.
 */
package tasks

import com.velvetro.swishLive.ui.studio.NoInlayStudioFragment
import com.velvetro.swishLive.ui.studio.baseball.BaseballStudioFragment
import com.velvetro.swishLive.ui.studio.interview.InterviewStudioFragment

/**
 * Enables or disables a studio screen's stream button, on the UI thread; kinds 3 (no inlay),
 * 4 (baseball) and 5 (interview) are the screens' setLiveActive.
 */
class StudioRunnable(
    private val kind: Int,
    private val fragment: Any,
    private val active: Boolean,
) : Runnable {
    override fun run() {
        when (kind) {
            // A kind that doesn't match the fragment's type throws ClassCastException. A null
            // binding, as after the view is gone, makes the call a no-op.
            3 -> (fragment as NoInlayStudioFragment).viewBinding?.startStream?.isEnabled = active
            4 -> (fragment as BaseballStudioFragment).binding?.streamButton?.isEnabled = active
            else -> (fragment as InterviewStudioFragment).binding?.goLiveButton?.isEnabled = active
        }
    }
}
