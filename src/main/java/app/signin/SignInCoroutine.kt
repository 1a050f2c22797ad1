/*
 * Runs sign-in for a SignInFragment. signIn awaits the view model's sign-in result and, on
 * success, launches fetchUser with the signed-in user's id. fetchUser loads that user, stores it
 * in the auth view model and posts a SignInRunnable to the UI thread. Failures in either step call
 * setLoading(true) and show a message, and unexpected result types are only logged.
 */
package app.signin

import androidx.lifecycle.lifecycleScope
import app.capsule.SwishUser
import app.capsule2.DialogUtils
import app.capsule2.Failure
import app.capsule2.Success
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.AuthResult
import com.velvetro.swishLive.ui.signin.SignInFragment
import kotlinx.coroutines.launch
import logging.Log2

internal suspend fun signIn(fragment: SignInFragment, credentials: Pair<String, String>) {
    val (email, password) = credentials
    when (val result = fragment.signInViewModel.signIn(email to password).await()) {
        is Success<*> -> {
            // falls back to "Error" when the signed-in user has no id
            var userId = "Error"
            // The success value is cast to AuthResult, so a value of any other type throws here.
            val user = (result.value as AuthResult).user
            if (user != null) {
                val id = user.uid
                if (id != null) {
                    userId = id
                }
            }
            // fetchUser runs in a new coroutine in the fragment's lifecycle scope, so signIn
            // returns before the user is loaded.
            fragment.lifecycleScope.launch { fetchUser(fragment, userId) }
        }
        is Failure -> {
            fragment.setLoading(true)
            // A network error shows the text of a string resource. Other failures show the
            // failure's message, or "Error" when it is null.
            if (result.code is FirebaseNetworkException) {
                val message = fragment.getString(2132017957)
                DialogUtils.showMessage(message, fragment)
            } else {
                DialogUtils.showDialog(fragment, message = result.message ?: "Error")
            }
        }
        else -> Log2.logger.error("Not supposed to happened.")
    }
}

internal suspend fun fetchUser(fragment: SignInFragment, userId: String) {
    when (val result = fragment.authViewModel.userSource.getUser(userId)) {
        is Success<*> -> {
            val user = result.value as SwishUser?
            if (user != null && user.uuid != null) {
                fragment.authViewModel.setUser(user)
                fragment.activity?.runOnUiThread(SignInRunnable(fragment, 0))
            } else {
                Log2.logger.error("SignInPresenter can't get user uuid.")
            }
        }
        is Failure -> {
            fragment.setLoading(true)
            Log2.logger.error("SignInFragment fetchUser : can't get user.")
            DialogUtils.showDialog(fragment, message = result.message ?: "Error")
        }
        else -> Log2.logger.error("Not supposed to happened.")
    }
}
