/*
 * Asks the user to connect a social account and lists the partner's platforms for the RallaRa
 * flow. It clears platformConnectionState, registers observers for a failed OAuth login and for
 * loadingState, and calls loginToSwish last. A tapped platform is kept as streamSession on the
 * activity-scoped view model before moving to live selection. A failed login leads to live
 * creation, and the action button goes back.
 */
package com.velvetro.swishLive.ui.staylivesetup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Platforms
import com.velvetro.swishLive.ui.base.PortraitFragment
import app.rallara.PlatformSelectionAdapter
import app.rallara.PlatformSelectionObserver
import v8.ListScreenBinding
import app.broadcast.LiveViewModel
import app.broadcast.BroadcastViewModel as RallaRaViewModel

class RallaRaPlatformSelectionFragment : PortraitFragment() {
    var binding: ListScreenBinding? = null
    private val liveViewModel by activityViewModels<LiveViewModel>()
    val platformViewModel by activityViewModels<RallaRaViewModel>()
    private val platform = Platforms.RALLARA
    companion object {
        private const val defaultValue: Int = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ListScreenBinding.inflate(inflater, container)
            .also {
                binding = it
            }
            .root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(platform.value)
        binding?.titleText?.text = getString(R.string.please_connect_social)
        binding?.subtitleText?.text = getString(R.string.connect_facebook)
        with(platformViewModel) {
            // Reset on every view creation, before login starts.
            platformConnectionState = null
        }
        // Any emission, whatever its value, leads to live creation; LiveData hands its latest
        // value to a new observer, so a failure already recorded navigates again when the view is
        // recreated.
        platformViewModel.oauthLoginFailed.observe(viewLifecycleOwner) {
            findNavController()
                .navigate(
                    RallaRaPlatformSelectionFragmentDirections.actionRallaraSelectionFragmentToCreateLiveFragment(
                        platform
                    )
                )
        }
        binding?.listView?.run {
            setLayoutManager(LinearLayoutManager(context))
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            setAdapter(PlatformSelectionAdapter { item ->
                platformViewModel.streamSession = item
                findNavController().navigate(
                    RallaRaPlatformSelectionFragmentDirections
                        .actionRallaraSelectionFragmentToRallaraLiveSelectionFragment(Platforms.RALLARA)
                )
            })
        }
        binding?.actionButton?.setOnClickListener {
            findNavController().popBackStack()
        }
        // The partner's platforms, loaded since the partner sign-in (BroadcastViewModel.startWork), fill the list.
        platformViewModel.loadingState.observe(viewLifecycleOwner) { PlatformSelectionObserver(this, 0).invoke(it) }
        // Called only after both observers are attached.
        platformViewModel.loginToSwish()
    }
}
