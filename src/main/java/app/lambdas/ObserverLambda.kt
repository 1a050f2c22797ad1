/*
 * Publishes the current Firebase user into AuthViewModel.authState each time it is called with a
 * FirebaseAuth.
 */
package app.lambdas

import app.broadcast.AuthViewModel
import com.google.firebase.auth.FirebaseAuth

/**
 * One-argument callback; [target] is the object it updates, [kind] the caller's variant number.
 * Kind 10, the only one: a change of the signed-in user, published to the auth view model's state.
 */
class ObserverLambda(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    /**
     * The casts are unchecked: any other target or argument throws ClassCastException, whatever
     * kind is. A signed-out auth publishes null.
     */
    override fun invoke(value: Any?): Any? {
        (target as AuthViewModel).authState.value = (value as FirebaseAuth).currentUser
        return Unit
    }
}
