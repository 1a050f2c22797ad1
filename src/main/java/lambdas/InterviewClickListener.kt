/*
 * Sends clicks on the interview studio's buttons to the studio fragment's actions, with one
 * listener per button index. The studio interface is fetched on each click and must be a
 * BaseStudioFragment. Any index not listed opens the speakers list.
 */
package lambdas

import android.os.Bundle
import android.view.View
import com.velvetro.swishLive.ui.speakers.SpeakersChoiceFragment
import com.velvetro.swishLive.ui.studio.BaseStudioFragment
import com.velvetro.swishLive.ui.studio.interview.InterviewStudioFragment

/**
 * The interview studio's buttons, by index: 0 go live, 1 end the live, 2 partner walls, 3 switch
 * camera, 4 and 8 mute, 5 zoom in, 6 zoom out, 7 time capsule, 9 the speakers list.
 */
class InterviewClickListener(
    private val fragment: InterviewStudioFragment,
    private val index: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val studio = fragment.getStudioInterface() as BaseStudioFragment
        when (index) {
            0 -> studio.onStreamButtonClicked()
            1 -> studio.showLeaveConfirmation()
            2 -> studio.showStudioUnavailable()
            3 -> studio.switchCamera()
            // Passes the opposite of the button's activated state, so an inactive button asks for
            // a pause.
            4, 8 -> studio.setStreamingPaused(!view.isActivated)
            5 -> studio.zoomIn()
            6 -> studio.zoomOut()
            7 -> studio.saveCapsule()
            else -> SpeakersChoiceFragment().apply {
                arguments = Bundle().apply { putBoolean(SpeakersChoiceFragment.FROM_STUDIO, true) }
            }.show(fragment.getChildFragmentManager(), "SpeakersChoiceFragment")
        }
    }
}
