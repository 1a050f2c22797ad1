/*
 * Callable objects whose behaviour is chosen by an integer kind; the companion instances do
 * nothing, call dismiss on the target, or apply an empty navigation-options block.
 */
package app.capsule2

import androidx.navigation.NavOptionsBuilder

class DialogOrConfigAction(private val kind: Int) : (Any) -> Unit {
    companion object {
        val doNothing = DialogOrConfigAction(0)
        val dismissDialog = DialogOrConfigAction(1)
        val navOptions: (NavOptionsBuilder) -> Unit = DialogOrConfigAction(3)
    }

    override fun invoke(target: Any) {
        when (kind) {
            0 -> { }
            // A target of any other type throws ClassCastException.
            1 -> { (target as U3.d_2).dismiss() }
            2 -> { }
            else -> { (target as NavOptionsBuilder).apply { } }
        }
    }
}
