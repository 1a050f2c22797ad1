package app.signin

import androidx.lifecycle.lifecycleScope
import app.capsule.SwishUser
import app.capsule2.DialogUtils
import app.capsule2.Failure
import app.capsule2.NetworkException
import app.capsule2.Success
import com.velvetro.swishLive.ui.signin.SignInFragment
import k8.G_2
import kotlinx.coroutines.launch
import vg.Log2

internal suspend fun signIn(fragment: SignInFragment, credentials: Pair<String, String>) {
    val (email, password) = credentials
    when (val result = fragment.authViewModel.repository.signIn(email, password)) {
        is Success<*> -> {
            // falls back to "Error" when the signed-in user has no id
            var userId = "Error"
            // A cast failure on the result data throws out of signIn instead of reaching either
            // branch.
            val user = ((result.data as j8.e_2) as G_2).d
            if (user != null) {
                val id = user.e.d
                if (id != null) {
                    userId = id
                }
            }
            // Fetching continues even when userId fell back to "Error".
            fragment.lifecycleScope.launch { fetchUser(fragment, userId) }
        }
        is Failure -> {
            // Inputs are re-enabled only on failure, so a retry is possible.
            fragment.setInputsEnabled(true)
            // Network failures get a fixed resource message; other failures show their own message
            // or "Error".
            if (result.exception is NetworkException) {
                val message = fragment.getString(2132017957)
                DialogUtils.showMessage(message, fragment)
            } else {
                DialogUtils.showError(fragment, message = result.message ?: "Error")
            }
        }
        else -> Log2.logger.error("Not supposed to happened.")
    }
}

internal suspend fun fetchUser(fragment: SignInFragment, userId: String) {
    when (val result = fragment.userViewModel.repository.fetchUser(userId)) {
        is Success<*> -> {
            val user = result.data as SwishUser?
            if (user != null && user.uuid != null) {
                fragment.userViewModel.setUser(user)
                // Posted to the UI thread; skipped if the fragment has no activity.
                fragment.activity?.runOnUiThread(SignInRunnable(fragment, 0))
            } else {
                Log2.logger.error("SignInPresenter can't get user uuid.")
            }
        }
        is Failure -> {
            fragment.setInputsEnabled(true)
            Log2.logger.error("SignInFragment fetchUser : can't get user.")
            DialogUtils.showError(fragment, message = result.message ?: "Error")
        }
        else -> Log2.logger.error("Not supposed to happened.")
    }
}
