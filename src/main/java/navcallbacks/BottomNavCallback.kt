/*
 * Applies an observed value to the bottom-nav shell; kind picks the branch, and the value's
 * expected type depends on it.
 */
package navcallbacks

import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import app.capsule2.DialogUtils
import app.capsule2.SettingsStore
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.BottomNavFragment

/**
 * The shell's observers, chosen by kind: 0 shows or hides the bottom bar (the value is a View
 * visibility), 1 shows an error message, 2 follows the sign-in state and, once nobody is signed
 * in, returns to the welcome screen with the shell removed from the back stack.
 */
class BottomNavCallback(val fragment: BottomNavFragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            // A null value means VISIBLE. Nothing happens while the binding or its
            // bottomNavigation is null.
            0 -> fragment.binding?.bottomNavigation?.visibility = value as Int? ?: View.VISIBLE

            // A null message shows no dialog.
            1 -> (value as String?)?.let { message ->
                DialogUtils.showMessage(message, fragment)
            }

            else -> if (value == null) {
                SettingsStore.navigate(
                    fragment.findNavController(),
                    ActionOnlyNavDirections(R.id.welcomeFragment),
                    clearBackStack = true
                )
            }
        }
    }
}
