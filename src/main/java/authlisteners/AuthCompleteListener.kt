/*
 * Runs when a Firebase account task completes: with a successful task and a signed-in user it
 * builds a SwishUser from the SignUpRequest and the uid, writes it to Firestore, and chains the
 * write's outcome to the fragment through CallbackSuccessListener 0 and SignUpFailureListener.
 */
package authlisteners

import app.capsule.SwishUser
import app.lambdas.DispatchLambda
import app.signup.CallbackSuccessListener
import app.signup.SignUpFailureListener
import app.signup.SignUpRequest
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.velvetro.swishLive.ui.signup.SignUpFragment

/**
 * Completion of an account request; [kind] selects the work. Kind 3: a new account was made from
 * the sign-up form, so its user document Users/{uid} is written from the form, and then
 * DispatchLambda case 17 finishes the sign-up (failures of the write go to SignUpFailureListener 1).
 * A failed request is left to the task's failure listener.
 */
class AuthCompleteListener(
    private val kind: Int,
    private val auth: FirebaseAuth,
    private val request: SignUpRequest,
    private val fragment: SignUpFragment,
) : OnCompleteListener<AuthResult> {

    override fun onComplete(task: Task<AuthResult>) {
        // The uid comes from auth.currentUser at this moment, not from the task's AuthResult.
        val user = auth.currentUser
        // A failed task or no signed-in user ends here without any callback to the fragment.
        if (!task.isSuccessful || user == null) {
            return
        }
        // Only an else branch exists, so every kind writes the user document.
        when (kind) {
            else -> {
                // creationDate is the device clock in milliseconds at completion; displayName
                // takes the club name from the form.
                val userInfo = SwishUser(
                    displayName = request.club,
                    mail = request.email,
                    uuid = user.uid,
                    phone = request.phone,
                    creationDate = System.currentTimeMillis(),
                )
                // set replaces any document already under this uid rather than merging into it.
                FirebaseFirestore.getInstance().collection("Users").document(user.uid)
                    .set(userInfo)
                    .addOnSuccessListener(CallbackSuccessListener(0, DispatchLambda(17, fragment, user, userInfo)))
                    .addOnFailureListener(SignUpFailureListener(fragment, 1))
            }
        }
    }
}
