/*
 * Runs one of two settings actions chosen by type: 0 signs the user out, and any other value
 * deletes the account. Sign-out clears the stored user, signs out of Firebase Auth, and logs out
 * of Purchases when it is configured. Deletion shows the progress bar and launches deleteAccount,
 * which hides it again.
 */
package app.ui.actions

import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import extensions.setVisible
import app.capsule2.DialogUtils
import app.mode.StreamMode
import app.mode.StreamConfig
import com.revenuecat.purchases.Purchases
import com.velvetro.swishLive.ui.settings.UserSettingsFragment
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch

class UserSettingsAction(val fragment: UserSettingsFragment, val type: Int) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> {
                if (StreamConfig.streamMode == StreamMode.RALLARA) {
                    // In RALLARA mode the ingest work is started before the user and the session
                    // are cleared.
                    fragment.ingestViewModel.value.startWork()
                }
                fragment.userViewModel.value.clearUser()
                fragment.settingsViewModel.value.authRepo.firebaseAuth.signOut()
                // Purchases.sharedInstance is reached only after isConfigured is true.
                if (Purchases.isConfigured) {
                    Purchases.sharedInstance.logOut()
                }
            }

            else -> {
                val userMail = fragment.userViewModel.value.getUser()?.mail
                // With no mail, nothing is deleted and a dialog with a fixed string resource is
                // shown instead.
                if (userMail != null) {
                    fragment.binding?.let { binding ->
                        (binding.progressBar as ProgressBar?)?.let { progessbar ->
                            progessbar.setVisible(true)
                        }
                    }

                    // The coroutine is tied to the fragment's lifecycle, so leaving the fragment
                    // cancels the coroutine that waits on the deletion.
                    fragment.lifecycleScope.launch {
                        deleteAccount(fragment, userMail)
                    }
                } else {
                    DialogUtils.showDialog(fragment, message = fragment.getString(2132017504))
                }
            }
        }
    }
}
