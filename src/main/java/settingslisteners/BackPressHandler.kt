/*
 * Steps a back-press callback out of the way and replays the press, so the next handler in the
 * dispatcher receives it.
 */
package settingslisteners

import androidx.activity.OnBackPressedCallback
import com.velvetro.swishLive.ui.settings.UserSettingsFragment

/**
 * Back on a tab's first screen, by kind. 0: the user's settings hand the back press on to the shell, which returns
 * to the first tab (or closes the app when nothing is left to go back to).
 */
class BackPressHandler(val fragment: UserSettingsFragment, val kind: Int) : (OnBackPressedCallback) -> Unit {
    override fun invoke(callback: OnBackPressedCallback) {
        // Removed first, or the replayed press would reach this callback again and loop.
        callback.remove()
        // Once the fragment is detached, activity is null and the press is dropped.
        fragment.activity?.onBackPressedDispatcher?.onBackPressed()
    }
}
