/*
 * Drives the upcoming broadcast selection screen through one callback whose behaviour is set by
 * the constructor mode. In mode 0 an invocation receives a chosen LiveBroadcast and asks the view
 * model to fetch info for its bound stream. Any other mode treats the argument as an ApiResult and
 * hands it to onResult. There, mode 1 handles the stream lookup: for RTMP ingestion it ends the
 * current live, installs a SetIngestUrlJob and navigates to the save destination. Remaining modes
 * fill the adapter with the broadcast list, and failures in both show the list plus an error
 * message.
 */
package youtube.observers

import android.widget.TextView
import app.callbacks.KotlinUtils
import com.google.api.services.youtube.model.LiveBroadcast
import com.google.api.services.youtube.model.LiveStream
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.youtubesetup.YoutubeUpcomingSelectionFragment
import app.capsule2.ApiResult
import app.capsule2.DialogUtils
import app.capsule2.Failure
import app.capsule2.Loading
import app.capsule2.RoxSaveCompanion
import app.capsule2.SettingsStore
import app.capsule2.Success
import livestream.SetIngestUrlJob
import androidx.navigation.fragment.NavHostFragment as RequestFactory
import utils.CoroutineUtils
import text.TextUtils2

/**
 * Typed as (Any?) -> Unit so one instance accepts either a LiveBroadcast or an ApiResult; an
 * argument of the wrong type for the mode throws ClassCastException.
 */
class YoutubeUpcomingObserver(private val fragment: YoutubeUpcomingSelectionFragment, private val mode: Int) : (Any?) -> Unit {

    /**
     * Only reached for non-zero modes: mode 1 handles the stream lookup, and every other non-zero
     * mode handles the broadcast list.
     */
    fun onResult(result: ApiResult<*>) {
        when (mode) {
            1 -> {
                if (result is Loading) {
                    fragment.showLoading()
                } else if (result is Success) {
                    YoutubeUpcomingSelectionFragment.showList(fragment)
                    val liveStream: LiveStream = result.data as LiveStream
                    // Only RTMP ingestion is usable; any other ingestion type shows the
                    // cannot-stream error without navigating.
                    if (liveStream.cdn.ingestionType == "rtmp") {
                        // The ingestion address, a "/" and the stream name are passed to
                        // TextUtils2.join to form the value handed to SetIngestUrlJob.
                        val join = TextUtils2.join(liveStream.cdn.ingestionInfo.ingestionAddress, "/", liveStream.cdn.ingestionInfo.streamName)
                        val context = fragment.context
                        // Without a context or a connection only a message dialog appears, and the
                        // live, the URL live data and the navigation stay unchanged.
                        if (context != null && CoroutineUtils.isOnline(context)) {
                            fragment.accountViewModel.endLive()
                            // The URL live data is reset to null before the new job is installed
                            // and before navigation.
                            fragment.viewModel.urlLiveData.value = null
                            val upcomingSelectionFragment = fragment.accountViewModel
                            upcomingSelectionFragment.setLiveRepository(SetIngestUrlJob(join, upcomingSelectionFragment))
                            SettingsStore.navigate(RequestFactory.findNavController(fragment), RoxSaveCompanion.SAVE)
                        } else {
                            DialogUtils.showMessage(fragment, message = fragment.getString(R.string.message_error_internet))
                        }
                    } else {
                        YoutubeUpcomingSelectionFragment.showError(fragment, fragment.getString(R.string.error_upcoming_cannot_stream_youtube_android))
                    }
                } else if (result is Failure) {
                    YoutubeUpcomingSelectionFragment.showList(fragment)
                    YoutubeUpcomingSelectionFragment.showError(fragment, String.format(fragment.getString(R.string.error_youtube_setup), result.message))
                }
            }
            else -> {
                if (result is Loading) {
                    fragment.showLoading()
                } else if (result is Success) {
                    // The payload becomes the adapter's items as is, and notifyDataSetChanged
                    // redraws the whole list.
                    fragment.upcomingAdapter.items = result.data as List<LiveBroadcast>
                    fragment.upcomingAdapter.notifyDataSetChanged()
                    // Exactly one of the empty text and the list text becomes visible; a null
                    // binding skips both.
                    val empty = (result.data as List<*>).isEmpty()
                    val textView: TextView? = fragment.binding?.emptyText as TextView?
                    if (textView != null) {
                        KotlinUtils.setVisible(textView, empty)
                    }
                    val textView2 = fragment.binding?.listText as TextView?
                    if (textView2 != null) {
                        KotlinUtils.setVisible(textView2, !empty)
                    }
                    YoutubeUpcomingSelectionFragment.showList(fragment)
                } else if (result is Failure) {
                    YoutubeUpcomingSelectionFragment.showList(fragment)
                    // A null message counts as empty, and the case-sensitive phrase check selects
                    // the streaming-not-enabled text over the generic setup error.
                    if ((result.message ?: "").contains("The user is not enabled for live streaming", false)) {
                        YoutubeUpcomingSelectionFragment.showError(fragment, fragment.getString(R.string.error_streaming_not_enabled))
                    } else {
                        YoutubeUpcomingSelectionFragment.showError(fragment, String.format(fragment.getString(R.string.error_youtube_setup), result.message))
                    }
                }
            }
        }
    }

    override operator fun invoke(y: Any?) {
        // Every non-zero mode expects an ApiResult, while mode 0 expects a LiveBroadcast.
        if (mode != 0) {
            onResult(y as ApiResult<*>)
            return
        }
        val lv = y as LiveBroadcast
        // Only the broadcast's boundStreamId is passed on; a null contentDetails throws a
        // NullPointerException here.
        fragment.viewModel.fetchInfo(lv.contentDetails.boundStreamId)
    }
}
