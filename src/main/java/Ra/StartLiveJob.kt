/*
 * Runs as a suspending job from the live list. An optional Firestore read of the live's document
 * happens on the IO dispatcher. The rest runs in the caller's context: releasing the fragment's
 * view model, marking the source remote, setting the current live and navigating. The view model
 * is released before the chosen live is put into currentLive. Any exception from the read, the
 * parsing or the navigation lands in one catch, which hides the loader and shows the message.
 */
package Ra

import android.view.View
import android.widget.ProgressBar
import androidx.navigation.fragment.findNavController
import app.capsule2.CapsuleRepository
import app.capsule2.DialogUtils
import app.scoreboard.LiveSource
import com.google.firebase.firestore.FirebaseFirestore
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.liveselection.LiveSelectionFragment
import com.velvetro.swishLive.ui.liveselection.LiveSelectionFragmentDirections
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import logging.Log2

/**
 * Starts the remote control of the live [uuid] chosen in [fragment]: the live is read again from its document
 * (the selected one is kept when it has no uuid or no document), made the current live of the remote-controlled
 * studio, and the user goes on to that studio. On failure the error is shown and the user stays on the list.
 */
class StartLiveJob(
    private val uuid: String,
    private val fragment: LiveSelectionFragment,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.viewModel
        try {
            // An empty uuid skips Firestore entirely and falls back to the selected live.
            val stored = if (uuid.isEmpty()) null else withContext(Dispatchers.IO) {
                // await() suspends until the read completes and rethrows its failure, which the
                // catch below handles.
                val document = FirebaseFirestore.getInstance().collection("Lives").document(uuid).get().await()
                CapsuleRepository.parseLive(document)
            }
            // A null from parseLive also falls back to the live already selected in the list.
            val live = stored ?: viewModel.selectedLive
            viewModel.release()
            viewModel.liveSource = LiveSource.REMOTE
            viewModel.currentLive.value = live
            (fragment.binding?.container as ProgressBar?)?.visibility = View.GONE
            // The uuid is passed on as given, even when it is empty.
            fragment.findNavController().navigate(LiveSelectionFragmentDirections.actionToRemoteControl(uuid))
        } catch (e: Exception) {
            Log2.logger.error(e)
            (fragment.binding?.container as ProgressBar?)?.visibility = View.GONE
            // A detached fragment gets no dialog; the loader has already been hidden.
            val context = fragment.context ?: return
            DialogUtils.showMessage(context.getString(R.string.error_with_message, e.message ?: e.toString()), fragment)
        }
    }
}
