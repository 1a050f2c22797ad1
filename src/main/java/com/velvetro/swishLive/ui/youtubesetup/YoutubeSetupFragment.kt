/*
 * Lets the user sign in for YouTube streaming, pick the broadcast's privacy and go on once the
 * channel passes a check. The view models come from activityViewModels, so they are scoped to the
 * activity and shared with its other fragments; BroadcastViewModel2 does the work through launch
 * calls and jobs run in its viewModelScope. Sign-in goes through the authorizationIntent LiveData:
 * its intent is handed to the launcher registered in onCreate. Broadcast and stream LiveData
 * switch the view between the loading and signed-in states, and their ApiResult values go to
 * YoutubeSetupObserver in modes 0 and 1.
 */
package com.velvetro.swishLive.ui.youtubesetup

import accounts.AccountAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import net.openid.appauth.AuthorizationService
import bindings.YoutubeSetupBinding
import app.broadcast.BroadcastViewModel2
import app.broadcast.LiveViewModel
import app.broadcast.UserViewModel
import app.activityresult.MultiCallback
import com.velvetro.swishLive.R
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as ResultContract
import extensions.show
import app.capsule2.DialogUtils as Utility
import app.broadcast.PrivacyStatus
import app.broadcast.CheckChannelAllowedJob
import app.broadcast.ClearStatusJob
import app.capsule2.ApiResult
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import youtube.observers.YoutubeSetupObserver

class YoutubeSetupFragment : Fragment() {
    /**
     * The JVM getter is renamed because a property named viewModel would otherwise compile to a
     * getViewModel() method that clashes with the explicit getViewModel() below.
     */
    @get:JvmName("viewModelOf")
    val viewModel:BroadcastViewModel2 by activityViewModels<BroadcastViewModel2> ()

    val accountViewModel: LiveViewModel by activityViewModels<LiveViewModel> ()

    val pickerViewModel: UserViewModel by activityViewModels<UserViewModel> ()

    /**
     * Set in onCreateView and cleared in onDestroyView; every access goes through ?. so calls made
     * while no view exists do nothing.
     */
    var binding: YoutubeSetupBinding? = null

    var accountAdapter: AccountAdapter? = null
    /**
     * Star-projected so it can hold the launcher built in onCreate; it is cast to
     * ActivityResultLauncher<Intent> only when an authorization intent is launched.
     */
    var resultLauncher: ActivityResultLauncher<*>? = null

    fun getViewModel(): BroadcastViewModel2{
        return viewModel
    }

    fun showError(msg: String) {
        Utility.showMessage(msg, this)
    }

    /**
     * Hides every control except the progress bar, so nothing can be pressed while a fetch runs.
     */
    fun showLoadingState() {
        binding?.progressBar?.show(true)
        binding?.signInButton?.show(false)
        binding?.userDetailView?.show(false)
        binding?.titleText?.show(false)
        binding?.avatarImage?.show(false)

        binding?.cancelButton?.show(false)
        binding?.continueButton?.show(false)
    }

    /**
     * With signedIn true the user detail and cancel button show and sign-in, title and avatar
     * hide; with false it is the reverse. Continue is shown in both cases.
     */
    fun updateViewState(signedIn: Boolean) {
        binding?.progressBar?.show(false)
        binding?.continueButton?.show(true)

        binding?.signInButton?.show(!signedIn)
        binding?.userDetailView?.show(signedIn)
        binding?.cancelButton?.show(signedIn)
        binding?.titleText?.show(!signedIn)
        binding?.avatarImage?.show(!signedIn)
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Activity result launchers must be registered before the fragment reaches STARTED, so
        // this happens in onCreate rather than when the sign-in button is pressed.
        resultLauncher = registerForActivityResult(ResultContract(), MultiCallback(this, 4))
    }




    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = YoutubeSetupBinding.inflate(inflater, container, false)
        return binding?.getRoot()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here and later ?. calls
        // become no-ops until onCreateView runs again.
        binding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.setTitle(R.string.title_live_stream)

        binding?.continueButton?.setOnClickListener { onNavigateNext(it) }

        binding?.signInButton?.setOnClickListener { onSignIn() }
        binding?.userDetailView?.binding?.refreshButton?.setOnClickListener { onRefresh(it) }
        binding?.userDetailView?.binding?.privacyText?.setOnClickListener { onBroadcast(it) }
        // The view switches to signed-out at once; ClearStatusJob runs in the view model's scope,
        // so it keeps going even if this view is destroyed.
        binding?.cancelButton?.setOnClickListener { updateViewState(false); getViewModel().viewModelScope.launch { ClearStatusJob(getViewModel())() } }



        // Values that are not a BroadcastState make the cast throw, and the catch ignores them, as
        // with the ApiResult values passed to the observer below. FETCHING shows the loading state
        // and COMPLETE the signed-in state.
        getViewModel().broadcastLiveData.observe(viewLifecycleOwner) { o ->
            try {
                val state = o as ApiClientAsyncTask.BroadcastState
                when(state) {
                    ApiClientAsyncTask.BroadcastState.FETCHING -> showLoadingState()
                    ApiClientAsyncTask.BroadcastState.COMPLETE -> updateViewState(true)
                    else -> {}
                }

            }catch(e: Exception) {

            }
        }

        // The channel, the channel check and the sign-in to launch.
        getViewModel().broadcastLiveData.observe(viewLifecycleOwner) { o -> (o as? ApiResult<*>)?.let(YoutubeSetupObserver(this, 0)) }
        getViewModel().streamLiveData.observe(viewLifecycleOwner) { o -> (o as? ApiResult<*>)?.let(YoutubeSetupObserver(this, 1)) }
        // A null intent is skipped. The value is reset to null before launching, so a recreated
        // view re-observing the LiveData does not launch the same sign-in again. The reset
        // triggers this observer once more with null, which returns early.
        getViewModel().authorizationIntent.observe(viewLifecycleOwner) { intent ->
            intent ?: return@observe
            getViewModel().authorizationIntent.value = null
            @Suppress("UNCHECKED_CAST")
            (resultLauncher as ActivityResultLauncher<Intent>).launch(intent)
        }

        // Every stream state leaves the view as it is. Each StreamState value sets the privacy
        // text's click listener again, and values of any other type are dropped by the catch.
        getViewModel().streamLiveData.observe(viewLifecycleOwner) { o ->
            try {
                val state = o as ApiClientAsyncTask.StreamState
                when(state) {
                    ApiClientAsyncTask.StreamState.FETCHING -> {
                    }
                    ApiClientAsyncTask.StreamState.COMPLETE -> {

                    }
                    ApiClientAsyncTask.StreamState.CANCEL -> {

                    }
                    ApiClientAsyncTask.StreamState.ERROR -> {

                    }
                    else -> {}
                }

                binding?.userDetailView?.binding?.privacyText?.setOnClickListener { onBroadcast(it) }

            }catch(e: Exception) {

            }
        }



        // Runs once each time the view is created. The label is the set_privacy string, a space
        // and the name of the current status, for example the prefix followed by the public
        // setting's text.
        when (getViewModel().privacyStatus) {
            PrivacyStatus.PUBLIC -> {
                binding?.userDetailView?.binding?.privacyText?.setText(getString(R.string.set_privacy) + " " + getString(R.string.privacy_setting_public))
            }
            PrivacyStatus.PRIVATE -> {
                binding?.userDetailView?.binding?.privacyText?.setText(getString(R.string.set_privacy) + " " + getString(R.string.privacy_setting_private))
            }
            PrivacyStatus.UNLISTED -> {
                binding?.userDetailView?.binding?.privacyText?.setText(getString(R.string.set_privacy) + " " + getString(R.string.privacy_setting_unlisted))
            }
        }


        // fetch in progress or the complete broadcast information.
        if(getViewModel().isAccessTokenValid()) {
            // Without a valid access token no fetch starts here.
            getViewModel().launchFetchBroadcast()
        }
    }
    /**
     * Only asks the view model to start authorization.
     */
    fun onSignIn() {
        getViewModel().launchAuthorization()
    }
    fun onNavigateNext(v: View) {
        // The signed-in channel must be allowed to stream live (YoutubeSetupObserver mode 1 goes on).
        val channelId = getViewModel().title ?: return showError(getString(R.string.youtube_no_channel))
        // Launched in the view model's scope, so the check is not cancelled when the view goes
        // away.
        getViewModel().viewModelScope.launch { CheckChannelAllowedJob(getViewModel(), channelId)() }
    }
    fun onRefresh(v: View) {
    }

    /**
     * Opens a privacy menu anchored to the clicked view; a choice changes the view model's
     * privacyStatus.
     */
    fun onBroadcast(v: View) {
        val settings = PopupMenu(requireContext(), v)
        settings.menuInflater.inflate(R.menu.youtube_broadcast_menu, settings.getMenu());



        // An unknown item id leaves temp null, so nothing changes and no edit starts. A known
        // choice updates privacyStatus even when no local broadcast exists, but the edit launches
        // only if one does. Returning true consumes the click.
        settings.setOnMenuItemClickListener { item ->
            var temp:PrivacyStatus? = null
            when(item.getItemId()) {
                R.id.public_setting -> {
                    getViewModel().privacyStatus =
                        PrivacyStatus.PUBLIC
                    temp = getViewModel().privacyStatus
                }
                R.id.private_setting -> {
                    getViewModel().privacyStatus =
                        PrivacyStatus.PRIVATE
                    temp = getViewModel().privacyStatus
                }
                R.id.unlisted_setting -> {
                    getViewModel().privacyStatus =
                        PrivacyStatus.UNLISTED
                    temp = getViewModel().privacyStatus
                }
                else -> {
                }
            }
            val broadcastObj = getViewModel().localBroadcast
            if (temp != null && broadcastObj != null) {
                getViewModel().launchBroadcastEdit(broadcastObj, temp)
            }
            true
        }
        settings.show()
    }

    /** The AppAuth service of the running Google sign-in; MultiCallback exchanges the code through it. */
    val authService: AuthorizationService get() = getViewModel().authService

    /** Shows or hides the progress bar while a YouTube request runs. */
    fun setLoading(loading: Boolean) {
        // Affects only the progress bar; the other controls keep their current visibility.
        binding?.progressBar?.show(loading)
    }

    companion object {
        /** Request code of the Google sign-in. */
        const val REQUEST_CODE = 1
    }
}
