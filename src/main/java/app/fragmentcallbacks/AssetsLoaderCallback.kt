/*
 * Handles two events for the assets loader fragment and always returns Unit. With kind 0, a
 * successful user result clears the current asset list and then starts loading that user's assets
 * asynchronously in the view model's scope. A failure shows its message in a dialog, and a null
 * result is ignored. Any other kind treats the input as a Boolean and prepares the assets only
 * when it is true.
 */
package app.fragmentcallbacks

import app.capsule.SwishUser as User

import app.capsule2.ApiResult
import app.capsule2.DialogUtils
import app.capsule2.Failure
import app.capsule2.Success

import androidx.lifecycle.viewModelScope
import com.velvetro.swishLive.ui.assetsloader.AssetsLoaderFragment

import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.launch

import app.broadcast.AssetViewModel
import app.broadcast.loadAllAssets

class AssetsLoaderCallback(
    val fragment: AssetsLoaderFragment,
    val kind: Int
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(cause: Any?): Any? {
        val returned = Unit

        when (kind) {
            0 -> {
                val result = cause as ApiResult<*>?
                if (result is Success) {
                    val assetViewModel = fragment.assetsViewModel
                    val user = result.value as User

                    // clear the prior list, then start loading for this user
                    assetViewModel.clearAssets()
                    // The list is cleared synchronously before this coroutine starts, so assets
                    // from the previous user are not left behind.
                    assetViewModel.viewModelScope.launch { loadAllAssets(user, assetViewModel) }
                } else if (result is Failure) {
                    DialogUtils.showMessage("Error ${result.message}", fragment)
                }
            }
            else -> {
                if ((cause as Boolean?) == true) {
                    fragment.prepareAssets()
                }
            }
        }

        return returned
    }
}
