package app.missingpassword

import app.capsule2.DialogUtils
import app.capsule2.Failure
import app.capsule2.Success
import app.swish.closures.ClosureDispatcher
import com.velvetro.swishLive.ui.missingpassword.MissingPasswordFragment

/**
 * A result that is neither Success nor Failure shows no dialog.
 */
suspend fun MissingPasswordFragment.submitMissingPassword(oldPassword: String) {
        val result = viewModel.authRepo.requestPasswordReset(oldPassword)
        if (result is Success) {
            setLoading(true)

            // The message comes from a string resource by its numeric id.
            val message = getString(2132017503)
            DialogUtils.showMessageDialog(
                fragment = this,
                message = message,
                onDismiss = ClosureDispatcher(this, 5)
            )

        } else if (result is Failure) {

            setLoading(true)

            // A failure without a message still shows a dialog, with "Unknown" as its text.
            val message = result.message ?: "Unknown"

            DialogUtils.showMessageDialog(
                fragment = this,
                message = message
            )
        }
    }
