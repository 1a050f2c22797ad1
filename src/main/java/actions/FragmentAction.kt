/*
 * Runs a kind-selected change on a bottom-nav fragment when invoked; kinds other than 2 do
 * nothing.
 */
package actions

import com.velvetro.swishLive.ui.base.BottomNavFragment

/**
 * An action run for a screen, chosen by kind. 2: after a purchase on the shell's paywall, the
 * paywall is not shown again.
 */
class FragmentAction(val fragment: BottomNavFragment, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            2 -> fragment.showPaywall = false
        }
    }
}
