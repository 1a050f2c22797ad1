/*
 * Forwards FirebaseAuth state changes to a Kotlin function.
 */
package auth

import com.google.firebase.auth.FirebaseAuth

/**
 * Hands every change of the signed-in user to [onChange], with the auth instance that changed.
 */
class AuthListener(private val onChange: (FirebaseAuth) -> Any?) : FirebaseAuth.AuthStateListener {
    override fun onAuthStateChanged(auth: FirebaseAuth) {
        // The function's return value is ignored.
        onChange(auth)
    }
}
