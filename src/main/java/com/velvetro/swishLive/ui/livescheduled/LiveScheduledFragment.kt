/*
 * Screen listing the user's scheduled live broadcasts. The adapter is built once per fragment in
 * onCreate and attached to each freshly inflated list, and every view creation starts a remote
 * call whose mapped result goes to load and failure listeners. onCreate must run before
 * onCreateView because the adapter is lateinit, and the binding lives only between onCreateView
 * and onDestroyView.
 */
package com.velvetro.swishLive.ui.livescheduled

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.LiveScheduledBinding
import app.broadcast.LiveViewModel
import app.callbacks2.DispatchLambda
import callable.CallableReference
import app.capsule2.CapsuleRepository
import app.scheduled.ResultMapper
import app.scheduled.ScheduledFailureListener
import app.scheduled.ScheduledLoadListener
import app.scheduled.ScheduledLivesAdapter
import tasks.config.TimeoutConfig
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment

class LiveScheduledFragment : PortraitFragment() {

    val logTag = "LiveScheduledFragment"

    val scheduledViewModel: LiveViewModel by activityViewModels()

    var binding: LiveScheduledBinding? = null

    /**
     * Created in onCreate rather than with the view, so the same instance is reattached each time
     * the view is recreated.
     */
    lateinit var scheduledLivesAdapter: ScheduledLivesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tapping a scheduled item creates a new event from it and starts it in the studio.
        scheduledLivesAdapter = ScheduledLivesAdapter { item ->
            DispatchLambda(this, 27).invoke(item)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LiveScheduledBinding.bind(
            inflater.inflate(R.layout.live_scheduled, container, false)
        )
        binding?.list?.let { list->
            list.layoutManager = LinearLayoutManager(context)
            list.adapter = scheduledLivesAdapter
            // The decoration is added to a newly inflated RecyclerView each time, so dividers do
            // not pile up when the view is recreated.
            list.addItemDecoration(
                DividerItemDecoration(list.context, DividerItemDecoration.VERTICAL)
            )
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getActivity()?.setTitle(getString(R.string.scheduled_live_title))
        binding?.progressBar?.visibility = View.VISIBLE
        // The callable is named by string and given a TimeoutConfig; continueWith runs
        // ResultMapper on the call's outcome before any listener sees it.
        val task = CallableReference(
            CapsuleRepository.functions,
            "scheduledLives-getMyScheduledLives",
            TimeoutConfig()
        ).call().continueWith(ResultMapper(16))
        // Both listeners attach to the mapped task: the completion listener runs on success and on
        // failure, while the failure listener runs only on failure.
        task.addOnCompleteListener(
            ScheduledLoadListener(this, 0)
        ).addOnFailureListener(
            ScheduledFailureListener(this, 1)
        )
    }
}
