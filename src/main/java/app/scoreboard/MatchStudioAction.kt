/*
 * Runs one studio action or supplies one drawable for the match studio screen, chosen by a fixed
 * index. Invoking with 0 to 5 runs runAction and yields Unit, while 6 and every other index return
 * a nullable drawable loaded from the fragment's resources with no theme. Actions 0 and 1 step the
 * period forward or back through the studio view model and then push the current live value to the
 * display, and the rest show one inlay.
 */
package app.scoreboard

import androidx.core.content.res.ResourcesCompat
import app.broadcast.LiveStateAction
import app.broadcast.LiveViewModel
import com.velvetro.swishLive.ui.studio.BaseStudioFragment
import com.velvetro.swishLive.ui.studio.MatchStudioFragment
import kotlin.jvm.internal.Lambda

internal class MatchStudioAction(
    private val fragment: MatchStudioFragment,
    private val index: Int,
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke() =
        when (index) {
            0,1,2,3,4,5 -> runAction()
            6 -> ResourcesCompat.getDrawable(fragment.resources, 2131231172, null)
            else -> ResourcesCompat.getDrawable(fragment.resources, 2131231169, null)
        }

    /**
     * Runs the action selected by [index].
     */
    fun runAction() {
        when (index) {
            0 -> {
                 // The cast throws if the studio interface is not a BaseStudioFragment, so this
                 // screen relies on that type being set.
                 val studioFragment = fragment.studioInterface as BaseStudioFragment
                 studioFragment.studioViewModel.updateLive(
                     updateAction = LiveStateAction.NEXT_PERIOD,
                 )
                 // Reads the live value right after the update request; when it is null, setLive
                 // is not called and the display keeps its old value.
                 studioFragment.studioViewModel.currentLive.value?.let { studioFragment.displayStudioInterface.setLive(
                     it
                 ) }

            }

            1 -> {
                 val studioFragment = fragment.studioInterface as BaseStudioFragment
                 studioFragment.studioViewModel.updateLive(
                     updateAction = LiveStateAction.PREVIOUS_PERIOD,
                 )
                 studioFragment.studioViewModel.currentLive.value?.let { studioFragment.displayStudioInterface.setLive(
                     it
                 ) }
            }
            // Indices 2, 3, 4 and 5 show the third, first, fourth and second inlay in that order,
            // and any other index also shows the second.
            2 -> {
                (fragment.studioInterface as BaseStudioFragment).showThirdInlay()
            }
            3 -> {
                (fragment.studioInterface as BaseStudioFragment).showFirstInlay()
            }
            4-> {
                (fragment.studioInterface as BaseStudioFragment).showFourthInlay()
            }
            else -> {
                (fragment.studioInterface as BaseStudioFragment).showSecondInlay()
            }
        }
    }
}
