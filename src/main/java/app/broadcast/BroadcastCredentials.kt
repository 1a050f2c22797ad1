/*
 * Turns the view model's callback-based credentials request into a suspend call that returns the
 * id token.
 */
package app.broadcast

import com.auth0.android.authentication.storage.CredentialsManagerException
import com.auth0.android.result.Credentials
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The id token of the partner credentials the view model's credentials manager keeps, or null when none are
 * stored (or they can no longer be renewed).
 */
suspend fun BroadcastViewModel.awaitResult(): String? = try {
    // The continuation goes to awaitCredentials, which either returns Credentials directly or
    // suspends until it resumes the continuation with them.
    suspendCoroutineUninterceptedOrReturn<Credentials> { BroadcastViewModel.awaitCredentials(this, it) }.idToken
} catch (e: CredentialsManagerException) {
    null
}
