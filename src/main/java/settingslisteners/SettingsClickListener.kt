/*
 * One listener class serves every row of the settings list, choosing its action by the kind fixed
 * at construction. Each branch acts at once on the fragment. It navigates from the settings
 * destination, switches the bottom-navigation tab, changes the app-wide night mode, opens a system
 * settings page, or asks for confirmation before logging out.
 */
package settingslisteners

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.navigation.fragment.findNavController
import app.capsule2.DialogUtils
import app.capsule2.EmptyAction
import app.ui.actions.UserSettingsAction
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.BottomNavFragment
import com.velvetro.swishLive.ui.settings.UserSettingsFragment

/**
 * The rows of the user's settings, by kind in the screen's order: 0 subscription (the offers),
 * 1 favourites and 2 followings (the stream tab, where the SWISH flavor lists them), 3 profile
 * (deleting the account), 4 my items (the partner images), 5 advanced settings, 6 theme (day or
 * night), 7 language (the system's app-language page), 8 log out (after a confirmation).
 */
class SettingsClickListener(val fragment: UserSettingsFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Any kind above 7, not only 8, falls through to the log-out dialog, whose negative button
        // does nothing.
        when (kind) {
            // These action ids start from the settings destination, so navigate resolves them only
            // while that screen is current.
            0 -> fragment.findNavController().navigate(R.id.action_userSettingsFragment_to_offersFragment)

            // The grandparent fragment must be a BottomNavFragment or the cast throws, and a
            // missing fragment or binding makes this do nothing. Setting selectedItemId switches
            // tab just as tapping the item would.
            1, 2 -> (fragment.parentFragment?.parentFragment as BottomNavFragment?)
                ?.binding?.bottomNavigation?.selectedItemId = R.id.navigation_stream

            3 -> fragment.findNavController().navigate(R.id.action_userSettingsFragment_to_deleteAccountFragment)

            4 -> fragment.findNavController().navigate(R.id.action_userSettingsFragment_to_inlayUploadFragment)

            5 -> fragment.findNavController().navigate(R.id.action_userSettingsFragment_to_advancedSettingsFragment)

            // Only MODE_NIGHT_YES turns into MODE_NIGHT_NO, and every other mode, following the
            // system included, turns into MODE_NIGHT_YES.
            6 -> AppCompatDelegate.setDefaultNightMode(
                if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                    AppCompatDelegate.MODE_NIGHT_NO
                } else {
                    AppCompatDelegate.MODE_NIGHT_YES
                }
            )

            7 -> fragment.startActivity(
                if (Build.VERSION.SDK_INT >= 33) {
                    Intent(Settings.ACTION_APP_LOCALE_SETTINGS, Uri.fromParts("package", fragment.requireContext().packageName, null))
                } else {
                    Intent(Settings.ACTION_LOCALE_SETTINGS)
                }
            )

            else -> DialogUtils.showDialog(
                fragment,
                title = fragment.getString(R.string.logout_dialog_title),
                message = fragment.getString(R.string.logout_dialog_message),
                callbackOnPositiveButton = UserSettingsAction(fragment, 0),
                callbackOnNegativeButton = EmptyAction.noop
            )
        }
    }
}
