package settingslisteners

import androidx.activity.OnBackPressedCallback
import com.velvetro.swishLive.ui.settings.UserSettingsFragment

/**
 * Back on a tab's first screen, by kind. 0: the user's settings close the app, as home does.
 */
class BackPressHandler(val fragment: UserSettingsFragment, val kind: Int) : (OnBackPressedCallback) -> Unit {
    override fun invoke(callback: OnBackPressedCallback) {
        fragment.activity?.finish()
    }
}
