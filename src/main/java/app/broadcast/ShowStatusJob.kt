package app.broadcast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import prefs.PreferenceSource

class ShowStatusJob(private val viewModel: BroadcastViewModel,
                    private val preferences: PreferenceSource) {

    suspend operator fun invoke() {
        withContext(Dispatchers.IO){
            // The session save runs on the IO dispatcher; the token flag flips only after it has
            // finished.
            SaveSessionJob(viewModel, preferences).invoke()
        }
        // The flag is set back on the caller's context, after withContext has returned.
        viewModel.accessTokenLiveData.value = true
    }
}
