/*
 * Awaits the view model's updatePassword result, then clears the loading state and shows a dialog.
 * On success, closing the dialog navigates to sign-in. On failure, it shows the error message, or
 * "Unknown" if there is none.
 */
package app.missingpassword

import app.capsule2.DialogUtils
import app.capsule2.Failure
import app.capsule2.Success
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.missingpassword.MissingPasswordFragment

suspend fun MissingPasswordFragment.submitMissingPassword(oldPassword: String) {
        val result = viewModel.updatePassword(oldPassword).await()
        // Any other result type leaves loading on and shows no dialog.
        if (result is Success) {
            setLoading(false)

            val message = getString(2132017503)
            DialogUtils.showMessage(message, this) {
                findNavController().navigate(ActionOnlyNavDirections(R.id.action_missingPasswordFragment_to_signInFragment))
            }

        } else if (result is Failure) {

            setLoading(false)

            val message = result.message ?: "Unknown"

            DialogUtils.showMessage(message, this)
        }
    }
