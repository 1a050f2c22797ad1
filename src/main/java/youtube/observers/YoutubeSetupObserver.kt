/*
 * Reacts to ApiResult updates for the YouTube setup screen, and the constructor's mode picks which
 * of two flows is handled. Mode 0 handles a channel lookup: loading shows the loading state,
 * success fills the user detail view from the first channel, and failure reports the error and
 * clears the view model status. Any other mode handles a boolean result: failures choose an error
 * text, and a true success ends the current live, installs a CreateLiveJob built from three of the
 * fragment's view models and navigates on. All state is read and written through the fragment's
 * view models and binding.
 */
package youtube.observers

import com.bumptech.glide.Glide
import com.google.api.services.youtube.model.Channel
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.youtubesetup.YoutubeSetupFragment
import com.velvetro.swishLive.ui.youtubesetup.YoutubeUserDetailView
import app.capsule2.ApiResult
import app.capsule2.Failure
import app.capsule2.Loading
import app.capsule2.NavTarget as ModeDefaults
import app.capsule2.RoxSaveCompanion
import app.capsule2.SettingsStore
import app.capsule2.Success
import livestream.CreateLiveJob
import logging.Log2
import androidx.navigation.fragment.NavHostFragment as RequestFactory
import utils.CoroutineUtils

/**
 * Implementing the function type lets an instance be passed wherever a (ApiResult<*>) -> Unit is
 * expected; mode is fixed at construction.
 */
class YoutubeSetupObserver(private val fragment: YoutubeSetupFragment, private val mode: Int) : (ApiResult<*>) -> Unit {

    override operator fun invoke(result: ApiResult<*>) {
        when (mode) {
            0 -> {
                if (result is Loading) {
                    fragment.showLoadingState()
                } else if (result is Success) {
                    fragment.updateViewState(true)
                    // In mode 0 the success payload is treated as a list of channels and only the
                    // first is shown; an empty list gives null and takes the error branch.
                    val channel = (result.data as List<Channel>).firstOrNull()
                    if (channel != null) {
                        fragment.viewModel.title = channel.id
                        // A null binding or null content leaves both the avatar and the title
                        // untouched.
                        val youtubeUserDetailView: YoutubeUserDetailView? = fragment.binding?.content as YoutubeUserDetailView?
                        val avatarView = youtubeUserDetailView?.binding?.avatar
                        if (avatarView != null) {
                            // A null snippet, thumbnails, default entry or url yields null here,
                            // and then no image load starts.
                            val url = channel.snippet?.thumbnails?.default?.url
                            if (url != null) {
                                // Glide bound to the fragment ties the request to the fragment's
                                // lifecycle.
                                Glide.with(fragment).load(url).into(avatarView)
                            }
                        }
                        ((fragment.binding?.content as YoutubeUserDetailView?)?.binding?.titleView)?.text = channel.snippet.title
                    } else {
                        Log2.logger.error("Youtube setup error : channels list is empty")
                        // Here the format string gets a fixed reason, while the failure branch
                        // passes the server message instead.
                        fragment.showError(String.format(fragment.getString(R.string.error_youtube_setup), "No channel to display"))
                    }
                } else if (result is Failure) {
                    fragment.updateViewState(false)
                    fragment.showError(String.format(fragment.getString(R.string.error_youtube_setup), result.message))
                    fragment.viewModel.clearStatus()
                }
            }
            else -> {
                if (result is Loading) {
                    fragment.showLoadingState()
                }
                if (result is Failure) {
                    // The view state follows token validity rather than a fixed false, so it
                    // reflects the account rather than the outcome of this one request.
                    fragment.updateViewState(fragment.viewModel.isAccessTokenValid())
                    // A null message counts as empty, and ignoreCase is false, so only this exact
                    // phrase with matching case selects the streaming-not-enabled text.
                    if ((result.message ?: "").contains("The user is not enabled for live streaming", false)) {
                        fragment.showError(fragment.getString(R.string.error_streaming_not_enabled))
                    } else {
                        fragment.showError(String.format(fragment.getString(R.string.error_youtube_setup), result.message))
                    }
                }
                // The payload is cast to Boolean; a false success changes nothing.
                if (result is Success && (result.data as Boolean)) {
                    fragment.updateViewState(fragment.viewModel.isAccessTokenValid())
                    fragment.accountViewModel.endLive()
                    // The local names do not match their sources: broadcastViewModel is
                    // fragment.viewModel, youtubeSetupViewModel is fragment.accountViewModel and
                    // accountViewModel is fragment.pickerViewModel, and CreateLiveJob receives
                    // them in that order.
                    val broadcastViewModel = fragment.viewModel
                    val youtubeSetupViewModel = fragment.accountViewModel
                    val accountViewModel = fragment.pickerViewModel
                    youtubeSetupViewModel.setLiveRepository(CreateLiveJob(broadcastViewModel, youtubeSetupViewModel, accountViewModel))
                    // ModeDefaults is an import alias for NavTarget; DEFAULT is the destination
                    // passed to the navigate calls below.
                    val mode = ModeDefaults.DEFAULT
                    if ("brightcast" == "flowcast") {
                        val context = fragment.context
                        // On this path navigation needs a context and a network connection;
                        // otherwise an internet error is shown and the view model is not cleared.
                        if (context != null && CoroutineUtils.isOnline(context)) {
                            fragment.viewModel.clear()
                            if ("brightcast" == "flowcast") {
                                SettingsStore.navigate(RequestFactory.findNavController(fragment), RoxSaveCompanion.SAVE)
                            } else {
                                SettingsStore.navigate(RequestFactory.findNavController(fragment), mode)
                            }
                        } else {
                            fragment.showError(fragment.getString(R.string.message_error_internet))
                        }
                    } else {
                        // RequestFactory is an alias for NavHostFragment, so findNavController
                        // resolves the controller that hosts this fragment.
                        SettingsStore.navigate(RequestFactory.findNavController(fragment), mode)
                    }
                }
            }
        }
    }
}
