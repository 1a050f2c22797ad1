/*
 * Action for the welcome fragment. When kind is 0, it clears the user on the view model and
 * navigates to capsule stream mode through the fragment's nav controller. Any other kind shows the
 * generic error dialog.
 */
package app.welcome

import app.capsule2.DialogUtils
import app.capsule2.SettingsStore
import app.capsule2.StreamMode
import androidx.navigation.fragment.NavHostFragment
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.welcome.WelcomeFragment

class WelcomeAction(private val fragment: WelcomeFragment, private val kind: Int) : () -> Unit {

    override fun invoke() {
        if (kind == 0) {
            fragment.viewModel.clearUser()
            SettingsStore.navigate(NavHostFragment.findNavController(fragment), StreamMode.CAPSULE)
        } else {
            DialogUtils.showDialog(fragment, null, fragment.getString(R.string.generic_error2))
        }
    }
}
