/*
 * Dismisses the processing fragment. With kind 2 it also stops the parent studio's streaming, and
 * the parent must be a BaseStudioFragment or the cast throws.
 */
package app.capsules

import com.velvetro.swishLive.ui.capsules.ProcessingCapsuleFragment
import com.velvetro.swishLive.ui.studio.BaseStudioFragment

class DismissFragmentAction(
    private val fragment: ProcessingCapsuleFragment,
    private val kind: Int
) : Function0<Unit> {

    override fun invoke() {
        fragment.dismiss()
        if (kind == 2) {
            (fragment.parentStudio as BaseStudioFragment).stopStreaming(true)
        }
    }
}
