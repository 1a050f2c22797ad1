package auth

import app.capsule2.ApiResult
import app.capsule2.AuthErrorType
import app.capsule2.Failure
import app.capsule2.Success
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import logging.Log2

//region Auth Repository
class AuthRepository {
    @JvmField
    val firebaseAuth: FirebaseAuth = FirebaseAuth.getInstance()

    //region Sign in with email and password
    suspend fun signIn(
        email: String,
        password: String
    ): ApiResult<AuthResult> {
        // Every outcome is returned as an ApiResult, so callers never see an exception from this
        // method.
        return try {
            val authResult = firebaseAuth.signInWithEmailAndPassword(email, password).await()
            Success(authResult)
        } catch (e: FirebaseAuthInvalidUserException) {
            // Only the disabled-account code gets a typed error; any other invalid-user code is
            // reported with an empty error type and the raw message.
            when (e.errorCode) {
                "ERROR_USER_DISABLED" -> {
                    Failure(AuthErrorType.USER_DISABLED, e.message.toString())
                }

                else -> {
                    Failure("", e.message.toString())
                }
            }
        } catch (e: Exception) {
            // Only this general branch is logged; invalid-user failures are returned without
            // logging.
            Log2.logger.error(e)
            Failure(e, e.localizedMessage)
        }
    }


    //region Send password reset email
    suspend fun sendPasswordReset(email: String): ApiResult<Unit> {
        return try {
            firebaseAuth.sendPasswordResetEmail(email).await()
            Success(Unit)
        } catch (e: Exception) {
            Log2.logger.error(e)
            Failure(message = e.localizedMessage)
        }
    }

    /**
     * Registers the partner account [userId] (its email [email]) with Firebase: a sign-in with a custom token for
     * that uid, asked for this flavor's use.
     */
    suspend fun registerUser(userId: String, email: String): ApiResult<Unit> =
        signInWithCustomToken2(app.mode.StreamConfig.flavor, userId)

    //region Sign in with custom token
    suspend fun signInWithCustomToken2(usage: String, uid: String): ApiResult<Unit> {
        val url = "https://functions.example/auth-getCustomToken"
        // The token request runs on the IO dispatcher; the sign-in afterwards resumes on the
        // caller's context.
        val customTokenResult = withContext(Dispatchers.IO) {
            val requestData = CloudFunctionRequest(
                url = url,
                usage = usage,
                firebaseUid = uid
            )
            Services.customTokenService.getCustomToken(requestData)
        }

        // A custom token is fetched first, and sign-in is attempted only once that fetch succeeds.
        if (customTokenResult is Success) {
            return try {
                firebaseAuth.signInWithCustomToken(customTokenResult.value)
                    .await()
                Success(Unit)
            } catch (e: Exception) {
                Log2.logger.error(e)
                Failure(message = e.localizedMessage)
            }
        } else if (customTokenResult is Failure) {
            // The fetch failure is passed on as it is, and no sign-in is attempted.
            return Failure(message = customTokenResult.message)
        }

        // Any other result, such as a loading state, is reported as success without signing in.
        return Success(Unit) // Result was neither a token nor a failure
    }
}
