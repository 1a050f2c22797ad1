/*
 * Suspends the caller until a browser-based Auth0 logout reports back through AuthCallback, then
 * tells the setup fragment's view model that logout has ended. It builds a LogoutRequest,
 * registers it in Auth0Logout.managerInstance, and builds a URL of the form <domain>/v2/logout
 * with the request parameters as the query, which it opens with BrowserLauncher. If no browser
 * resolves, the callback fails straight away with a browser-not-available error.
 */
package app.rallara

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.capsule2.ApiResult
import app.capsule2.Failure
import app.capsule2.Success
import auth.AuthCallback
import auth0.Auth0Account
import com.auth0.android.authentication.AuthenticationException
import com.velvetro.swishLive.ui.staylivesetup.RallaRaSetupFragment
import java.util.Locale
import kotlin.coroutines.suspendCoroutine
import urls.CallbackUrls
import web.BrowserLauncher
import webauth.Auth0Logout
import webauth.BrowserFilter
import webauth.LogoutOptions
import webauth.LogoutRequest

suspend fun logoutCoroutine(fragment: RallaRaSetupFragment, context: Context, host: FragmentActivity){
    val result = suspendCoroutine<ApiResult<Unit>> { continuation ->
        val account = Auth0Account(context)
        val options = LogoutOptions(false, 0, BrowserFilter(null))

        // Callback scheme for the configured app variant
        val scheme = when ("northcast") {
            "southcast" -> "southcastapp"
            "northcast" -> "northcaststudio"
            else -> ""
        }
        // This only logs a warning; a scheme that is not lowercase is still used as it is.
        if (scheme != scheme.lowercase(Locale.ROOT)) {
            Log.w(
                Auth0Logout.TAG,
                "Please provide the scheme in lowercase and make sure it's the same configured in the intent filter. Android expects the scheme to be lowercase."
            )
        }

        val callback = AuthCallback(continuation, 1)
        // The registered request is cleared before the browser check, so when no browser is found,
        // no earlier request stays registered.
        Auth0Logout.managerInstance = null
        if (options.resolveBrowser(host.packageManager) != null) {
            val returnToUrl = CallbackUrls.build(
                scheme,
                host.applicationContext.packageName,
                account.domainUrl.toString()
            )!!
            val request = LogoutRequest(account, callback, returnToUrl, options, true)
            Auth0Logout.managerInstance = request

            val parameters = request.parameters
            val requestAccount = request.account
            // Both entries are written into the request's own parameter map before the loop below,
            // so they appear in the query string alongside any existing parameters.
            parameters["auth0Client"] = requestAccount.clientInfo.value
            parameters["client_id"] = requestAccount.clientId

            // Logout endpoint: <domain>/v2/logout with the request parameters as query
            val urlBuilder = requestAccount.domainUrl!!.newBuilder()
            urlBuilder.appendPathSegments(0, 2, "v2", false, true)
            urlBuilder.appendPathSegments(0, 6, "logout", false, true)
            // The URL is converted to an Android Uri so that each map entry can be appended as an
            // encoded query parameter.
            val builder = Uri.parse(urlBuilder.build().url).buildUpon()
            for ((key, value) in parameters) {
                builder.appendQueryParameter(key, value)
            }
            val uri = builder.build()
            Log.d(LogoutRequest.TAG, "Using the following Logout URI: $uri")
            BrowserLauncher.launch(host, uri, request.tabOptions)
        } else {
            callback.onFailure(
                AuthenticationException(
                    "a0.browser_not_available",
                    "No compatible Browser application is installed."
                )
            )
        }
    }

    // Both branches call onLogoutFinished, so the view model is notified whether the logout
    // succeeded or failed.
    when (result) {
        is Success -> {
            fragment.setupViewModel.onLogoutFinished()
        }
        is Failure -> {
            fragment.setupViewModel.onLogoutFinished()
        }
    }
}
