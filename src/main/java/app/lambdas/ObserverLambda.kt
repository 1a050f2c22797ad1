package app.lambdas

import app.broadcast.AuthViewModel
import com.google.firebase.auth.FirebaseAuth

/**
 * One-argument callback whose behaviour is selected by [kind]; [target] is the object it updates.
 * Kind 10: a change of the signed-in user, published to the auth view model's state.
 */
class ObserverLambda(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            else -> {
                (target as AuthViewModel).authState.value = (value as FirebaseAuth).currentUser
            }
        }
        return Unit
    }
}
