/*
 * Shows the lives returned by the cloud callable "api-getLives" in a list, with a progress bar
 * while loading and a placeholder text when none come back. The adapter is created once per
 * fragment and reattached to each new view, while the binding exists only between onCreateView and
 * onDestroyView. Each view creation clears the shared view model's livesData and starts the call.
 * Both the success and failure paths end in showLives, which replaces the progress bar with either
 * the list or the empty message.
 */
package com.velvetro.swishLive.ui.liveselection

import adapter.LivesAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvetro.swishLive.databinding.FragmentLiveSelectionBinding
import com.velvetro.swishLive.ui.base.PortraitFragment
import app.capsule2.CapsuleRepository
import app.broadcast.LiveViewModel
import app.callbacks2.DispatchLambda
import app.ui.listeners.ClickDispatcher

class LiveSelectionFragment : PortraitFragment() {
    private val TAG: String = "LiveSelectionFragment"
    /**
     * Null outside the view's lifetime, so every later use goes through safe calls and a result
     * arriving after onDestroyView changes nothing.
     */
    var binding: FragmentLiveSelectionBinding? = null

    /**
     * activityViewModels gives the instance owned by the host activity, so clearing livesData here
     * is seen by other fragments of that activity.
     */
    val viewModel: LiveViewModel by activityViewModels()

    private lateinit var livesAdapter: LivesAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is built once in onCreate so it outlives view recreation. A tap chooses the
        // live that the start button controls.
        livesAdapter = LivesAdapter { live ->
                    DispatchLambda(this, 28).invoke(live)
                }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLiveSelectionBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle("Remote")

        binding?.historyView?.apply {
            layoutManager = LinearLayoutManager(this@LiveSelectionFragment.context)
            adapter = livesAdapter
        }

        binding?.startButton?.setOnClickListener(ClickDispatcher(this, 12))
        binding?.setupNewButton?.setOnClickListener {
            val action = LiveSelectionFragmentDirections.actionToNewSession(null)
            findNavController().navigate(action)
        }

        // Cleared before the fetch so the shared view model does not keep a list from an earlier
        // load.
        viewModel.livesData = null
        binding?.historyProgressBar?.visibility = View.VISIBLE
        val swishCloud = CapsuleRepository.functions
        // continueWith unwraps the callable result's data; if the call failed, reading task.result
        // rethrows, so the chained task fails and the failure listener below runs.
        swishCloud.getHttpsCallable("api-getLives").call()
                .continueWith { task -> task.result?.data }
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // Data that is not a list, such as null, is treated as empty, so null data
                        // shows the "no lives" text.
                        showLives(task.result as? List<*> ?: emptyList<Any>())
                    }
                }
                .addOnFailureListener { showLives(emptyList<Any>()) }
    }


    /**
     * Always hides the progress bar, then shows only one of the empty text or the list; the
     * adapter is updated only for non-empty input, so an empty result leaves earlier rows hidden
     * rather than cleared.
     */
    fun showLives(lives: List<*>) {
        binding?.historyProgressBar?.visibility = View.GONE
        if (lives.isEmpty()) {
            binding?.noLivesTextview?.visibility = View.VISIBLE
            binding?.historyView?.visibility = View.GONE
        } else {
            binding?.noLivesTextview?.visibility = View.GONE
            binding?.historyView?.visibility = View.VISIBLE
            livesAdapter.lives = lives
            // The whole list is replaced, so every row is rebound.
            livesAdapter.notifyDataSetChanged()
        }
    }
}
