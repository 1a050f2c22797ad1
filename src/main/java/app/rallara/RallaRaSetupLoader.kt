/*
 * Fetches credentials through the fragment's tracker. On success, it passes them to a status job
 * started in the setup view model's scope; on failure, it shows an error dialog.
 */
package app.rallara

import android.content.Context
import androidx.fragment.app.F_2
import androidx.lifecycle.viewModelScope
import app.broadcast.BroadcastViewModel
import app.broadcast.ShowStatusJob
import app.capsule2.DialogUtils
import app.capsule2.Failure
import app.capsule2.Success
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.staylivesetup.RallaRaSetupFragment
import kotlinx.coroutines.launch

/**
 * Fetches the RallaRa credentials and hands them to the setup view model.
 */
class RallaRaSetupLoader(
    private val fragment: RallaRaSetupFragment,
    private val context: Context,
    private val fragmentManager: F_2
) {
    suspend fun load() {
        val result = fragment.tracker.fetchCredentials(context, fragmentManager)
        // Results that are neither Success nor Failure are ignored.
        if (result is Success) {
            val viewModel = fragment.getSetupViewModel() as BroadcastViewModel
            val creds = result.data
            // The job runs in viewModelScope, so it is cancelled only when the view model is
            // cleared, not when load returns.
            viewModel.viewModelScope.launch(block = ShowStatusJob(viewModel, creds))
        } else if (result is Failure) {
            // A null failure message falls back to the failed_credentials string.
            val msg = result.message ?: fragment.getString(R.string.failed_credentials)
            DialogUtils.show(msg, fragment, null, 12)
        }
    }
}
