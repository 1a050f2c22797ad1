/*
 * Binds a baseball studio fragment to an index that selects one studio command or a drawable.
 * invoke sends indices 0 to 12 to perform, which resolves the studio at call time and then posts
 * LiveScoreAction updates, changes the selected index, or shows one of four inlays. Nothing is
 * cached between calls, so each invoke sees the current studio.
 */
package studio.jallenor

import app.broadcast.LiveScoreAction
import app.broadcast.LiveViewModel
import com.velvetro.swishLive.ui.studio.BaseStudioFragment
import com.velvetro.swishLive.ui.studio.baseball.BaseballStudioFragment
import kotlin.jvm.internal.Lambda

class BaseballStudioAction(
    @JvmField val fragment: BaseballStudioFragment,
    @JvmField val index: Int
) : Lambda<Any?>(0), () -> Any? {

    // Indices 0 to 12 run an action; any other index returns a drawable.
    override fun invoke(): Any? = when (index) {
        0 -> {
            perform()
        }
        1 -> {
            perform()
        }
        2 -> {
            perform()
        }
        3 -> {
            perform()
        }
        4 -> {
            perform()
        }
        5 -> {
            perform()
        }
        6 -> {
            perform()
        }
        7 -> {
            perform()
        }
        8 -> {
            perform()
        }
        9 -> {
            perform()
        }
        10 -> {
            perform()
        }
        11 -> {
            perform()
        }
        12 -> {
            perform()
        }
        // Only index 13 gets this drawable; 14 and above, and any negative index, get the other
        // one.
        13 -> fragment.resources.getDrawable(2131231172, null)
        else -> fragment.resources.getDrawable(2131231169, null)
    }

    /**
     * Every branch looks up the studio through requireStudioInterface first and casts it to
     * BaseStudioFragment, so a fragment that does not subclass it throws ClassCastException here.
     */
    fun perform() {
        when (index) {
            0 -> {
                val studioFragment = fragment.requireStudioInterface() as BaseStudioFragment
                val vm = studioFragment.studioViewModel
                // Two updates are posted in this order, code 4 then 8; index 1 below pairs 0 with
                // 8 the same way.
                vm.updateLive(updateAction = LiveScoreAction(vm, 4))
                vm.updateLive(updateAction = LiveScoreAction(vm, 8))
            }
            1 -> {
                val studioFragment = fragment.requireStudioInterface() as BaseStudioFragment
                val vm = studioFragment.studioViewModel
                vm.updateLive(updateAction = LiveScoreAction(vm, 0))
                vm.updateLive(updateAction = LiveScoreAction(vm, 8))
            }
            2 -> {
                val studioFragment = fragment.requireStudioInterface() as BaseStudioFragment
                val vm = studioFragment.studioViewModel
                // Indices 2 to 5 post a single score update each, with codes 9, 6, 5 and 1
                // respectively.
                vm.updateLive(updateAction = LiveScoreAction(vm, 9))
            }
            3 -> {
                val studioFragment = fragment.requireStudioInterface() as BaseStudioFragment
                val vm = studioFragment.studioViewModel
                vm.updateLive(updateAction = LiveScoreAction(vm, 6))
            }
            4 -> {
                val studioFragment = fragment.requireStudioInterface() as BaseStudioFragment
                val vm = studioFragment.studioViewModel
                vm.updateLive(updateAction = LiveScoreAction(vm, 5))
            }
            5 -> {
                val studioFragment = fragment.requireStudioInterface() as BaseStudioFragment
                val vm = studioFragment.studioViewModel
                vm.updateLive(updateAction = LiveScoreAction(vm, 1))
            }
            // The selected index runs opposite to the action index: 6 selects 2, 7 selects 1, 8
            // selects 0.
            6 -> (fragment.requireStudioInterface() as BaseStudioFragment).setSelectedIndex(2)
            7 -> (fragment.requireStudioInterface() as BaseStudioFragment).setSelectedIndex(1)
            8 -> (fragment.requireStudioInterface() as BaseStudioFragment).setSelectedIndex(0)
            // Inlay order does not follow the index: 9 shows the third, 10 the first, 11 the
            // fourth.
            9 -> (fragment.requireStudioInterface() as BaseStudioFragment).showThirdInlay()
            10 -> (fragment.requireStudioInterface() as BaseStudioFragment).showFirstInlay()
            // Index 12 falls through to the else branch below and shows the second inlay, as would
            // any index outside 0 to 11 if perform were called directly.
            11 -> (fragment.requireStudioInterface() as BaseStudioFragment).showFourthInlay()
            else -> (fragment.requireStudioInterface() as BaseStudioFragment).showSecondInlay()
        }
    }
}
