/*
 * Serves three unrelated roles from one class: an Auth0 result callback, a window-insets listener
 * and a per-dimension source of float animation specs, with [kind] choosing the branch in every
 * member. A value of kind means something different for each role: as a callback, 0 and 1 resume a
 * coroutine Continuation while 2 drives an OAuthManager; as an insets listener, 0 to 3 pick the
 * view or dialog type; as an animation source, 0 to 2 come from the secondary constructors. Auth0
 * results flow from onSuccess or onFailure into handleCredentials or handleFailure. A target whose
 * type does not match what the chosen branch casts to throws ClassCastException.
 */
package auth

import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatDelegateImpl
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.Animations
import androidx.compose.animation.core.FloatAnimationSpec
import androidx.compose.animation.core.FloatSpringSpec
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.capsule2.ApiResult
import com.auth0.android.Auth0Exception
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback
import com.auth0.android.provider.OAuthManager
import com.auth0.android.provider.TokenValidationException
import com.auth0.android.request.internal.Jwt
import com.auth0.android.result.Credentials
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.BaseTransientBottomBar
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import logging.AppLogger
import verification.SignatureCallback
import verification.VerificationCallback

// The behaviour of each member is selected by [kind]; [target] holds the object that kind works on.
class AuthCallback(
    val target: Any,
    val kind: Int
) : Callback<Any?, Auth0Exception>, OnApplyWindowInsetsListener, Animations {

    /**
     * Builds one FloatSpringSpec for each vector component, each with that component's threshold,
     * and stores them as a List with kind 0. For example, a 2-component vector gives two specs,
     * returned by get(0) and get(1).
     */
    constructor(dampingRatio: Float, stiffness: Float, visibilityThreshold: AnimationVector) : this(
        (0 until visibilityThreshold.size).map {
            FloatSpringSpec(dampingRatio, stiffness, visibilityThreshold[it])
        },
        0
    )

    /**
     * Kind 1 shares one spring spec, with a fixed visibility threshold of 0.01f, across every
     * index.
     */
    constructor(dampingRatio: Float, stiffness: Float) : this(FloatSpringSpec(dampingRatio, stiffness, 0.01f), 1)

    /**
     * Kind 2 wraps any spec, and get returns it for every index.
     */
    constructor(spec: FloatAnimationSpec) : this(spec, 2)

    /**
     * Narrows the error to AuthenticationException because handleFailure reads its code and
     * description.
     */
    override fun onFailure(error: Auth0Exception) {
        handleFailure(error as AuthenticationException)
    }

    /**
     * For kind 0, an index outside the list's range throws. Kinds 1 and 2 ignore the index.
     */
    override fun get(index: Int): FloatAnimationSpec {
        return when (kind) {
            0 -> (target as List<*>)[index] as FloatSpringSpec
            1 -> target as FloatSpringSpec
            else -> target as FloatAnimationSpec
        }
    }

    /**
     * Reports an Auth0 failure, either by resuming the waiting coroutine with an ApiResult or by
     * handing it to the OAuthManager's own callback.
     */
    fun handleFailure(exception: AuthenticationException) {
        when (kind) {
            0 -> {
                AppLogger.logger.error(exception)
                // A user cancellation resumes with Loading instead of Failure, so the caller can
                // tell a cancelled login apart from an error.
                if ("a0.authentication_canceled" == exception.getCode()) {
                    (target as Continuation<Any?>).resume(ApiResult.Loading())
                } else {
                    (target as Continuation<Any?>).resume(ApiResult.Failure(exception))
                }
            }
            // Kind 1 turns every failure into Failure, whatever its code. Its success path in
            // onSuccess resumes with Success(Unit).
            1 -> {
                (target as Continuation<Any?>).resume(ApiResult.Failure(exception))
            }
            else -> {
                val manager = target as OAuthManager
                // An "Unauthorized" description only adds a configuration hint to the log. The
                // failure is forwarded in both cases.
                if ("Unauthorized" == exception.getDescription()) {
                    Log.e("k", "Unable to complete authentication with PKCE. PKCE support can be enabled by setting Application Type to 'Native' and Token Endpoint Authentication Method to 'None' for this app at 'https://manage.auth0.com/#/applications/" + manager.apiClient.clientId + "/settings'.")
                }
                manager.callback.onFailure(exception)
            }
        }
    }

    /**
     * Kind 0 passes the credentials straight to the coroutine. Any other kind first validates the
     * ID token and hands the result to the manager through the verification callbacks.
     */
    fun handleCredentials(credentials: Credentials) {
        when (kind) {
            0 -> (target as Continuation<Any?>).resume(ApiResult.Success(credentials))
            else -> {
                val manager = target as OAuthManager
                val idToken = credentials.idToken
                // validationCallback receives every validation failure raised in this method and
                // is wrapped by the signature step below.
                val validationCallback = VerificationCallback(0, manager, credentials)
                // A null or empty ID token fails at once, with no key fetch.
                if (TextUtils.isEmpty(idToken)) {
                    validationCallback.onFailure(TokenValidationException("ID token is required but missing", null))
                } else {
                    val jwt: Jwt
                    try {
                        jwt = Jwt(idToken!!)
                    } catch (e: Exception) {
                        validationCallback.onFailure(TokenValidationException("ID token could not be decoded", e))
                        // Returns right after a decode failure, because without a decoded token
                        // there is no key id to look up.
                        return
                    }
                    val signatureCallback = SignatureCallback(validationCallback, manager, jwt)
                    // Loads the signing keys and checks the ID token signature with the matching key
                    manager.apiClient.fetchJsonWebKeys()
                        .start(VerificationCallback(1, jwt.keyId, signatureCallback))
                }
            }
        }
    }

    /**
     * Kind selects the target: 0 an AppCompat delegate, 1 a CoordinatorLayout, 2 a
     * BottomSheetDialog, and anything else a transient bottom bar.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return when (kind) {
            0 -> {
                val top = insets.systemWindowInsetTop
                // When the delegate's returned value differs from the current top inset, the
                // insets are rebuilt with that top and the other three sides unchanged before
                // default dispatch.
                val newTop = (target as AppCompatDelegateImpl).K(null, insets)
                ViewCompat.onApplyWindowInsets(
                    view,
                    if (top != newTop) {
                        insets.replaceSystemWindowInsets(
                            insets.systemWindowInsetLeft,
                            newTop,
                            insets.systemWindowInsetRight,
                            insets.systemWindowInsetBottom
                        )
                    } else {
                        insets
                    }
                )
            }
            1 -> {
                val layout = target as CoordinatorLayout
                var result = insets
                // Work only happens when the insets changed, so the same insets arriving again do
                // not redispatch them or request another layout.
                if (layout.mLastInsets != insets) {
                    layout.mLastInsets = insets
                    val drawStatusBarBackground = insets.systemWindowInsetTop > 0
                    layout.mDrawStatusBarBackground = drawStatusBarBackground
                    // The view skips drawing only when it has neither a status-bar background to
                    // paint nor a background drawable.
                    layout.setWillNotDraw(!drawStatusBarBackground && layout.background == null)
                    // Insets that are already consumed are not offered to children.
                    if (!insets.isConsumed) {
                        for (i in 0 until layout.childCount) {
                            val child = layout.getChildAt(i)
                            val behavior = (child.layoutParams as CoordinatorLayout.LayoutParams).behavior
                            // Only children that fit system windows and have a behavior take part,
                            // and each receives the result left by the previous one. For example,
                            // if the first such child's behavior consumes the insets, the loop
                            // stops and later children are not called.
                            if (ViewCompat.getFitsSystemWindows(child) && behavior != null) {
                                @Suppress("UNCHECKED_CAST")
                                result = (behavior as CoordinatorLayout.Behavior<View>)
                                    .onApplyWindowInsets(layout, child, result)
                                if (result.isConsumed) {
                                    break
                                }
                            }
                        }
                    }
                    // Layout is requested after any change, even when no child received the
                    // insets.
                    layout.requestLayout()
                }
                result
            }
            2 -> {
                val dialog = target as BottomSheetDialog
                // Removes the old edge-to-edge callback before adding a new one, so exactly one
                // stays registered however many times insets arrive.
                val previousCallback = dialog.edgeToEdgeCallback
                if (previousCallback != null) {
                    dialog.behavior.removeBottomSheetCallback(previousCallback)
                }
                val edgeToEdgeCallback = BottomSheetDialog.EdgeToEdgeCallback(dialog.bottomSheet, insets)
                dialog.edgeToEdgeCallback = edgeToEdgeCallback
                edgeToEdgeCallback.setWindow(dialog.window)
                dialog.behavior.addBottomSheetCallback(edgeToEdgeCallback)
                insets
            }
            else -> {
                // Stores the bottom, left and right insets as extra margins and reapplies them.
                // The top inset is not used, and the insets are returned unconsumed.
                val bar = target as BaseTransientBottomBar<*>
                bar.extraBottomMarginWindowInset = insets.systemWindowInsetBottom
                bar.extraLeftMarginWindowInset = insets.systemWindowInsetLeft
                bar.extraRightMarginWindowInset = insets.systemWindowInsetRight
                bar.updateMargins()
                insets
            }
        }
    }

    /**
     * Kinds 0 and 2 both validate or deliver credentials. Kind 1 ignores the result and resumes
     * with Success(Unit).
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            0 -> handleCredentials(result as Credentials)
            1 -> (target as Continuation<Any?>).resume(ApiResult.Success(Unit))
            else -> handleCredentials(result as Credentials)
        }
    }
}
