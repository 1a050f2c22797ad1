/*
 * Turns the code typed in the form into a running stream setup. It asks the platform's LiveApi,
 * read from the shared Ref, for the stream that matches the code. Then, on the main thread, it
 * either installs an RTMP broadcast runner on the activity's LiveViewModel and opens the
 * stream-ready screen, or restores the form and shows the error. The Ref's element must be set
 * before the job runs; a null element becomes an error message rather than an exception.
 */
package Ma

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.broadcast.LiveViewModel
import app.capsule2.DialogUtils
import app.capsule2.NavTarget
import app.capsule2.SettingsStore
import app.livestream.RtmpLiveRepository
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.codesetup.CodeSetupFragment
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Log2
import youtube.live.LiveApi

/**
 * Sets up a live on a code-based platform (SEF, MyTVChain) from the code [key] typed in [fragment]: the
 * platform's API gives the stream's RTMP address and key, the live is pointed at them and the user goes on to
 * the choice of sport. On failure the form comes back with the error.
 */
class CodeSetupJob(
    private val api: Ref.ObjectRef<LiveApi>,
    private val key: String,
    private val fragment: CodeSetupFragment,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var stream: Pair<String, String>? = null
        var error: String? = null
        try {
            val liveApi: LiveApi? = api.element
            if (liveApi == null) {
                error = "Can't get the API for this platform."
            } else {
                stream = liveApi.fetchStream(key)
            }
        } catch (e: Exception) {
            Log2.logger.error(e)
            // An exception without a message is shown by its toString instead.
            error = e.message ?: e.toString()
        }

        // These are copied into vals so the main-thread block reads a fixed result and can
        // smart-cast found to non-null.
        val found = stream
        val message = error
        withContext(Dispatchers.Main) {
            if (found != null) {
                val viewModel = ViewModelProvider(fragment.requireActivity())[LiveViewModel::class.java]
                // The previous broadcast runner is released before the new one is set on the
                // shared view model.
                viewModel.release()
                viewModel.setBroadcastRunner(
                    RtmpLiveRepository("${found.first}/${found.second}", fragment.selectedPlatform, viewModel)
                )
                SettingsStore.navigate(NavHostFragment.findNavController(fragment), NavTarget.STREAM_READY)
            } else {
                (fragment.binding?.container as View?)?.visibility = View.VISIBLE
                (fragment.binding?.progressBar as ProgressBar?)?.visibility = View.GONE
                (fragment.binding?.button as Button?)?.isEnabled = true
                // If the fragment is already detached, the form is still restored but no dialog is
                // shown.
                val context = fragment.context ?: return@withContext
                DialogUtils.showMessage(context.getString(R.string.error_with_message, message), fragment)
            }
        }
    }
}
