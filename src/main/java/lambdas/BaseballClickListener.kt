/*
 * Sends clicks on the baseball studio's buttons to the studio fragment's actions, with one
 * listener per button index. The studio interface is fetched on each click and must be a
 * BaseStudioFragment. Any index not listed goes to onStreamButtonClicked.
 */
package lambdas

import android.view.View
import com.velvetro.swishLive.ui.studio.BaseStudioFragment
import com.velvetro.swishLive.ui.studio.baseball.BaseballStudioFragment

/**
 * The baseball studio's buttons, by index: 0 mute, 1 switch camera, 2 time capsule, 3 leave the
 * studio, 4 zoom in, 5 zoom out, 6 partner walls, 7 and 9 the stream button, 8 the options menu.
 */
class BaseballClickListener(
    private val fragment: BaseballStudioFragment,
    private val index: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val studio = fragment.requireStudioInterface() as BaseStudioFragment
        when (index) {
            // Passes the opposite of the button's activated state, so an inactive button asks for
            // a pause.
            0 -> studio.setStreamingPaused(!view.isActivated)
            1 -> studio.switchCamera()
            2 -> studio.saveCapsule()
            3 -> studio.showLeaveConfirmation()
            4 -> studio.zoomIn()
            5 -> studio.zoomOut()
            6 -> studio.showStudioUnavailable()
            8 -> studio.showOptionsMenu(view)
            else -> studio.onStreamButtonClicked()
        }
    }
}
