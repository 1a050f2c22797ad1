/*
 * Runs the sign-in flow for the welcome fragment: it performs the login transaction, stores the
 * returned credentials, reads the user id and email from the ID token, registers the user, then
 * loads that user in a separate coroutine. Failure results clear the loading state and show their
 * message or a fallback string. A token without a subject ends the flow with no dialog. A loaded
 * user that has a uuid is set on the view model, and a DispatchTask is posted to the UI thread.
 */
package app.welcome

import android.content.Context
import androidx.fragment.app.FragmentActivity as F_2
import androidx.lifecycle.lifecycleScope
import app.capsule2.DialogUtils
import app.capsule2.Failure
import app.capsule2.Success
import app.tasks.DispatchTask
import logging.Log2
import com.auth0.android.jwt.JWT
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.welcome.WelcomeFragment
import kotlinx.coroutines.launch

/**
 * Custom claim key under which the ID token carries the user's email.
 */
private const val EMAIL_CLAIM = "https://rallara.io/claims/email"

class SignInCoroutine(private val fragment: WelcomeFragment, private val appContext: Context, private val fragmentManager: F_2) {

    suspend fun run() {
        val swishStore = fragment.broadcastViewModel
        val loginResult = swishStore.userSource.executeTransact(appContext, fragmentManager)
        // Any non-Success result stops the flow, but only a Failure shows a dialog, using its
        // message or the generic error string.
        if (loginResult !is Success) {
            fragment.setLoading(false)
            if (loginResult is Failure) {
                DialogUtils.showMessage(loginResult.message ?: fragment.getString(R.string.action_error2), fragment)
            }
            return
        }
        val credentials = loginResult.value
        swishStore.storeCredentials(credentials)
        val jwt = JWT(credentials.idToken)
        // Without a subject there is no user id, so the flow stops here.
        val subject = jwt.subject ?: return
        // The subject has the form "provider|id"; the user id is the last part
        val userId = subject.split("|").lastOrNull() ?: return
        // A token without the email claim registers the user with "Unknown".
        val email = jwt.getClaim(EMAIL_CLAIM).asString() ?: "Unknown"
        when (val result = fragment.helper.registerUser(userId, email)) {
            is Success<*> -> {
                // The fetch runs as its own coroutine in the fragment's lifecycle scope, so run()
                // returns before the user is loaded, and the fetch is cancelled if that lifecycle
                // is destroyed.
                fragment.lifecycleScope.launch { fetchUser(userId) }
            }
            is Failure -> {
                fragment.setLoading(false)
                DialogUtils.showMessage(result.message ?: fragment.getString(R.string.action_error2), fragment)
            }
            else -> {
                Log2.logger.info("Not supposed to happened.")
            }
        }
    }

    private suspend fun fetchUser(userId: String) {
        when (val result = fragment.viewModel.userSource.getUser(userId)) {
            is Success -> {
                val user = result.value
                // A null user or a null uuid only logs a warning; the view model is left
                // unchanged.
                if (user != null && user.uuid != null) {
                    fragment.viewModel.setUser(user)
                    // If the fragment has no activity, the task is not posted.
                    fragment.activity?.runOnUiThread(DispatchTask(fragment, 25))
                } else {
                    Log2.logger.warn("SignInPresenter can't get user uuid.")
                }
            }
            is Failure -> {
                fragment.setLoading(false)
                Log2.logger.warn("SignInFragment fetchUser : can't get user.")
                DialogUtils.showDialog(fragment, null, result.message ?: "Error")
            }
            else -> {
                Log2.logger.info("Not supposed to happened.")
            }
        }
    }
}
