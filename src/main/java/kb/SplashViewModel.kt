/*
 * Waits for the first callback from Firebase Auth, then sets action to Unit once. start launches
 * the wait in viewModelScope, so clearing the view model cancels it and the cancellation handler
 * removes the listener. Each call to start adds its own listener and sets action again.
 */
package kb

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Holds the splash screen until the signed-in state of the account service is known, then emits
 * one action telling the screen to move on.
 */
class SplashViewModel : ViewModel() {

    private val _action = MutableLiveData<Unit>()
    val action: LiveData<Unit> = _action

    fun start() {
        viewModelScope.launch {
            awaitAuthState()
            _action.value = Unit
        }
    }

    /** The account service tells its first state asynchronously, once it has loaded the signed-in user. */
    private suspend fun awaitAuthState() = suspendCancellableCoroutine { continuation ->
        val auth = FirebaseAuth.getInstance()
        val listener = object : FirebaseAuth.AuthStateListener {
            override fun onAuthStateChanged(auth: FirebaseAuth) {
                // Removes itself on the first callback, so later sign-in changes do not reach this
                // coroutine.
                auth.removeAuthStateListener(this)
                // isActive keeps a callback that arrives after cancellation from resuming the
                // coroutine.
                if (continuation.isActive) continuation.resume(Unit)
            }
        }
        auth.addAuthStateListener(listener)
        continuation.invokeOnCancellation { auth.removeAuthStateListener(listener) }
    }
}
