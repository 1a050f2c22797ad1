/*
 * Lists the scheduled lives of the RallaRa platform and routes the user onward: a tapped live
 * opens live setup with its details, and the action button opens live creation. Three coroutines
 * tied to the view lifecycle do the work. The first calls rallaRaSelectedChannelID on the
 * broadcast view model each time the view starts, the second runs ChannelSelectionLoader once per
 * view, and the third copies liveState from selectionViewModel.channelsState into the adapter
 * while the view is started.
 */
package com.velvetro.swishLive.ui.staylivesetup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Platforms
import com.velvetro.swishLive.ui.base.PortraitFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.rallara.ChannelSelectionLoader
import app.rallara.ChannelStateHolder
import app.rallara.LiveSelectionAdapter
import v8.ListScreenBinding
import app.broadcast.LiveViewModel
import app.broadcast.BroadcastViewModel as RallaRaViewModel

class RallaRaLiveSelectionFragment : PortraitFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView.
     */
    private var binding: ListScreenBinding? = null
    val selectionViewModel by activityViewModels<LiveViewModel>()
    val liveViewModel by activityViewModels<RallaRaViewModel>()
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
        binding?.titleText?.text = getString(R.string.please_select_live_to_watch)
        binding?.subtitleText?.text = getString(R.string.create_live_connect_sub_title)
        // Null fields of the tapped live fall back to an empty string or false before they become
        // navigation arguments.
        val adapter = LiveSelectionAdapter { live ->
            findNavController().navigate(
                RallaRaLiveSelectionFragmentDirections
                    .buildChannelToLiveSetup(
                        Platforms.RALLARA,
                        live.liveStartDateTime ?: "",
                        live.hasLiveStarted ?: false,
                        live.shouldBeAbleToStartMorning ?: false,
                        live.liveName ?: "",
                        live.liveName ?: "",
                    ),
            )
        }
        binding?.listView?.run {
            setLayoutManager(LinearLayoutManager(context))
            // Dividers separate the rows of this vertical list.
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            setAdapter(adapter)
        }
        binding?.actionButton?.setOnClickListener {
            findNavController().navigate(
                RallaRaLiveSelectionFragmentDirections
                    .actionRallaraLiveSelectionFragmentToCreateLiveFragment(Platforms.RALLARA),
            )
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle reruns this block every time the view reaches STARTED and cancels
            // it at STOPPED, so the call repeats after each return to the screen.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch(Dispatchers.Main) {
                    liveViewModel.rallaRaSelectedChannelID(null, null)
                }
            }
        }

        // The chosen platform's scheduled lives, page by page, fill the channel state.
        viewLifecycleOwner.lifecycleScope.launch {
            // Not wrapped in repeatOnLifecycle, so it runs once per view creation and is cancelled
            // only when the view's scope ends.
            ChannelSelectionLoader(this@RallaRaLiveSelectionFragment, ChannelStateHolder(selectionViewModel)).load()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection stops at STOPPED and restarts at the next START, each time handing
                // the current liveState to the adapter built for this view.
                selectionViewModel.channelsState.collect {
                    adapter.updateLives(it.liveState)
                }
            }
        }
    }
}
