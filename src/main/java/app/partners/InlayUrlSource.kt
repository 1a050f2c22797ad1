package app.partners

import app.capsule.SwishUser
import app.capsule2.CapsuleRepository
import app.capsule2.Failure
import app.capsule2.ApiResult
import app.capsule2.Loading
import app.capsule2.Success
import callable.CallableReference
import logging.Log2
import tasks.config.TimeoutConfig

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback
import com.auth0.android.provider.WebAuthProvider
import com.auth0.android.result.Credentials
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.tasks.await

class InlayUrlSource {
    val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()

    /**
     * Any exception from the callable becomes a Failure. On success the call's return value is
     * discarded and only true is reported.
     */
    suspend fun deleteAccount(): ApiResult<Any> {
        try {
            CallableReference(
                CapsuleRepository.functions,
                "deleteUsers-deleteMyAccount",
                TimeoutConfig()
            )
                .call()
                .continueWith { task -> task.result }
                .await()
        } catch (e: Exception) {
            val errorMessage = "Error in deleteUsers-deleteMyAccount : ${e.message}"
            Log2.logger.error(errorMessage)
            return Failure("", errorMessage)
        }
        return Success(true)
    }

    suspend fun getUser(userId: String): ApiResult<SwishUser> {
        val documentReference = firestore.collection("Users")
            .document(userId)
        return try {
            val documentSnapshot = documentReference.get().await()

            // A missing document maps to a null object. That is turned into a NOT_FOUND Firestore
            // exception so the catch below returns it as a Failure.
            val user = documentSnapshot!!.toObject(SwishUser::class.java)
                ?: throw FirebaseFirestoreException("SwishUser is null. Contact us if the problem persist.",
                    FirebaseFirestoreException.Code.NOT_FOUND)
            Success(user)
        } catch (e: FirebaseFirestoreException) {
            Failure(message = e.localizedMessage).also {
                Log2.logger.error(e)
            }
        }
    }

    suspend fun refreshUser(): ApiResult<SwishUser> {
        // With no signed-in user this returns a Failure without making any network call.
        val userId = FirebaseAuth.getInstance().currentUser?.uid ?: return Failure(message
        = "Error FirebaseAuth.getInstance().currentUser?.uid is null.").also {
            Log2.logger.error("Error FirebaseAuth.getInstance().currentUser?.uid is null.")
        }
        return try {
            val documentSnapshot = FirebaseFirestore.getInstance()
                .collection("Users")
                .document(userId)
                .get()
                .await()
            val user = documentSnapshot.toObject(SwishUser::class.java)
            // A user object without a uuid counts as a failure, the same as a missing document.
            if (user?.uuid != null) {
                Success(user)
            } else {
                Failure(message = "updateUserFromRemote user is null.").also {
                    Log2.logger.error("updateUserFromRemote user is null.")
                }
            }
        } catch (e: FirebaseFirestoreException) {
            val errorMessage = "Error updateUserFromRemote: ${e.localizedMessage}"
            Failure(message = errorMessage).also {
                Log2.logger.error(errorMessage)
            }
        }
    }

    /**
     * The partner sign-in: Auth0's web login in the browser, from [activity]. Success with the credentials; a
     * login the user cancels gives Loading, any other error a Failure with the exception (as `auth/AuthCallback`'s
     * kind 0 answers).
     */
    suspend fun executeTransact(context: Context, activity: FragmentActivity): ApiResult<Credentials> =
        suspendCoroutine { continuation ->
            WebAuthProvider.login(Auth0(context)).withScheme("northcaststudio")
                .start(activity, object : Callback<Credentials, AuthenticationException> {
                    override fun onSuccess(result: Credentials) = continuation.resume(Success(result))
                    override fun onFailure(error: AuthenticationException) =
                        continuation.resume(if (error.isCanceled) Loading else Failure(error))
                })
        }
}
