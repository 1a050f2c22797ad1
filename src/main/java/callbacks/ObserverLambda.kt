/*
 * Casts each value to ApiResult and branches on its type. The progress bar is read afresh on every
 * call, so if the fragment's views are gone the bar is skipped but the user is still cleared and
 * the message still shows.
 */
package callbacks

import android.view.View
import app.capsule2.ApiResult
import app.capsule2.DialogUtils
import app.capsule2.Failure
import app.capsule2.Loading
import app.capsule2.Success
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.settings.deleteaccount.DeleteAccountFragment

/**
 * An observer body, by kind. 2: the delete-account result. The progress bar shows while it runs;
 * on success the user is cleared and told (the deleted account also signs out, which takes the
 * app back to the welcome screen); a failure shows its message.
 */
class ObserverLambda(val fragment: DeleteAccountFragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val progressBar = fragment.binding?.progressBar
        // A value that is not an ApiResult throws ClassCastException here, and null does nothing.
        when (val result = value as ApiResult<*>?) {
            Loading -> progressBar?.visibility = View.VISIBLE

            is Success<*> -> {
                progressBar?.visibility = View.GONE
                // The user is cleared before the dialog is shown, so the user is already gone even
                // if showing the message fails.
                fragment.accountViewModel.clearUser()
                DialogUtils.showMessage(fragment.getString(R.string.account_deleted), fragment)
            }

            is Failure -> {
                progressBar?.visibility = View.GONE
                DialogUtils.showMessage(result.message, fragment)
            }

            null -> Unit
        }
    }
}
