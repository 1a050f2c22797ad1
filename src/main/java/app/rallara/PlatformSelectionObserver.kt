/*
 * Serves as a single callback with two behaviours chosen by kind. Kind 0 receives platform API
 * results and switches the fragment's progress bar, empty text, list and button between loading,
 * empty and filled states. Any other kind receives a tapped platform, stores it as the view
 * model's stream session and returns true.
 */
package app.rallara

import app.broadcast.BroadcastViewModel
import app.callbacks.KotlinUtils
import app.capsule.RallaRaAPIPlatform as Platform
import app.capsule2.DialogUtils
import app.capsule2.Failure
import app.capsule2.Loading
import app.capsule2.Success
import app.capsule2.ApiResult
import com.velvetro.swishLive.ui.staylivesetup.RallaRaPlatformSelectionFragment
import app.rallara.PlatformSelectionAdapter as RallaRaPlatformAdapter

class PlatformSelectionObserver(
    private val fragment: RallaRaPlatformSelectionFragment,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // Success, Loading and Failure each update the views. Any other result does
                // nothing. This branch always returns Unit.
                when (val result = arg as ApiResult<*>) {
                    is Success -> {
                        val data = result.data as List<Platform>
                        fragment.binding?.progressBar?.let { KotlinUtils.setVisible(it, false) }
                        // On an empty list, only the empty text is shown. The button keeps
                        // whatever state Loading last set, and the list stays as it was.
                        if (data.isEmpty()) {
                            fragment.binding?.emptyText?.let { KotlinUtils.setVisible(it, true) }
                            return Unit
                        }
                        fragment.binding?.button?.isEnabled = true
                        fragment.binding?.recyclerView?.let { KotlinUtils.setVisible(it, true) }
                        (fragment.binding?.recyclerView?.adapter as RallaRaPlatformAdapter).let { adapter ->
                            adapter.items = data
                            // The whole list is redrawn because the adapter's items are swapped in
                            // one step.
                            adapter.notifyDataSetChanged()
                        }
                    }

                    is Loading -> {
                        // Loading hides every result view and disables the button, so a later
                        // Success or empty result starts from a known state.
                        fragment.binding?.progressBar?.let { KotlinUtils.setVisible(it, true) }
                        fragment.binding?.button?.isEnabled = false
                        fragment.binding?.emptyText?.let { KotlinUtils.setVisible(it, false) }
                        fragment.binding?.recyclerView?.let { KotlinUtils.setVisible(it, false) }
                    }

                    is Failure -> {
                        // A null message is shown as an empty string.
                        val msg = result.message ?: ""
                        DialogUtils.show(msg, fragment, null, 12)
                    }

                    else -> {}
                }
                return Unit
            }
            else -> {
                val selectedPlatform = arg as Platform
                val viewModel = fragment.platformViewModel
                (viewModel as BroadcastViewModel).streamSession = selectedPlatform
                // Any kind other than 0 returns true here.
                return true
            }
        }
    }
}
