/*
 * Awaits the user source's account deletion, shows a dialog for the outcome, then hides the
 * progress bar that UserSettingsAction made visible before launching this function.
 */
package app.ui.actions

import android.widget.ProgressBar
import extensions.setVisible
import app.capsule2.Failure
import app.capsule2.Success
import app.capsule2.DialogUtils
import logging.Log2
import com.velvetro.swishLive.ui.settings.UserSettingsFragment

/**
 * Deletes the signed-in account (its mail is userMail) through the user source's server call,
 * then shows the outcome.
 */
suspend fun deleteAccount(fragment: UserSettingsFragment, userMail: String) {
    val result = fragment.userViewModel.value.userSource.deleteAccount()

    if (result is Success<*>) {
        DialogUtils.showDialog(fragment, message = fragment.getString(2132017854))
    } else if (result is Failure) {
        // A Failure with a null message falls back to the text "Unknown".
        DialogUtils.showDialog(fragment, message = result.message ?: "Unknown")
    } else {
        Log2.logger.log("Not supposed to happened.")
    }


    // This runs after every branch, so the bar is hidden after a failure too; nothing happens when
    // the binding or the bar is null.
    fragment.binding?.let { binding ->
        (binding.progressBar as ProgressBar?)?.let { progessbar ->
            progessbar.setVisible(false)
        }
    }
}
