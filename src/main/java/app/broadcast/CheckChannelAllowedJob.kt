/*
 * Decides whether a channel may stream and posts the answer to the view model's stream live data.
 * A channel already in the allowed list passes at once. Otherwise the job posts Loading, runs a
 * live test through the YouTube client, and on success adds the channel to the list and stores
 * that list in shared preferences. A missing client ends as a Failure.
 */
package app.broadcast

import app.capsule2.Failure
import app.capsule2.IdentifierType
import app.capsule2.Loading
import app.capsule2.Success
import com.velvetro.swishLive.SwishApplication
import kotlinx.coroutines.delay
import logging.Log2
import youtube.live.LiveRepository

class CheckChannelAllowedJob(private val viewModel: BroadcastViewModel2, private val channelId: String) {

    suspend operator fun invoke() {

        try {

            val youtubeClient =
                viewModel.youtubeClient ?: throw IllegalStateException("Youtube client not initialized")
            val channels = viewModel.loadAllowedChannels()
            if (channels.contains(channelId)) {
                Log2.info("By pass test user channel")
                viewModel.streamLiveData.value = Success(true)
                return
            }
            viewModel.streamLiveData.value = Loading
            // Loading stays posted for at least these two seconds before the test starts.
            delay(2000)
            val result = LiveRepository.runLiveTest(youtubeClient)
            when (result) {

                is Success -> {

                    channels.add(channelId)
                    val identifierType = IdentifierType.USER_UUID
                    val sharedPreferences = SwishApplication.getAppContext()
                        .getSharedPreferences("SWISHLIVEPREFS", 0)
                    if (sharedPreferences != null) {
                        val editor = sharedPreferences.edit()
                        // The list is stored as one comma-joined string, so channels a and b
                        // become "a,b".
                        editor.putString("youtubeAllowedChannel", channels.joinToString(","))
                        editor.commit()
                    }
                    viewModel.streamLiveData.value = Success(true)
                    return
                }

                is Failure -> {
                    viewModel.streamLiveData.value = Failure(message = result.message)
                    Log2.error(result.message)
                    return
                }

                is Loading -> {
                }
            }

        }
        catch (ex: IllegalStateException){
          // This catches the missing-client error thrown above, and any other
          // IllegalStateException, and posts its message as a Failure.
          viewModel.streamLiveData.value = Failure(message = ex.message)
        }

    }
}
