/*
 * Binds an interview studio fragment to an index that either triggers a speaker update on the
 * studio's view model or yields a drawable. invoke routes indices 0 to 2 into perform, which
 * resolves the studio anew through getStudioInterface on every call.
 */
package interview.lambdas

import actions.CountAction
import app.broadcast.LiveStateAction
import app.broadcast.LiveViewModel
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.ui.studio.BaseStudioFragment
import com.velvetro.swishLive.ui.studio.interview.InterviewStudioFragment
import kotlin.jvm.internal.Lambda

class InterviewStudioAction(
    @JvmField val fragment: InterviewStudioFragment,
    @JvmField val index: Int
) : Lambda<Any?>(0), () -> Any? {
    // Indices 0 to 2 run an action; any other index returns a drawable.
    override fun invoke(): Any = when (index) {
        0 -> perform()
        1 -> perform()
        2 -> perform()
        // Index 3 and every index above it return drawables with different ids, so these never
        // reach perform.
        3 -> fragment.resources.getDrawable(2131231172, null)
        else -> fragment.resources.getDrawable(2131231169, null)
    }

    fun perform() {
        when (index) {
            0 -> {
                val base = fragment.getStudioInterface()
                val studio = base as BaseStudioFragment
                val viewModel = studio.studioViewModel
                // A missing live, business details or speakers list counts as 0; two speakers give
                // CountAction(2, 3).
                val size = studio.studioViewModel.currentLive.value?.businessDetails?.speakers?.size ?: 0
                // The speaker count goes to CountAction with 3, each time the studio is looked up
                // anew through getStudioInterface.
                viewModel.updateLive(updateAction = CountAction(size, 3))
            }
            1 -> {
                val base = fragment.getStudioInterface()
                val studio = base as BaseStudioFragment
                studio.studioViewModel.updateLive(updateAction = LiveStateAction.DECREMENT_SPEAKER)
            }
            else -> {
                val base = fragment.getStudioInterface()
                val studio = base as BaseStudioFragment
                studio.studioViewModel.updateLive(updateAction = LiveStateAction.TOGGLE_SPEAKERS_VISIBLE)
            }
        }
    }
}
