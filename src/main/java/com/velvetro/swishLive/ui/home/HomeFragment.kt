/*
 * Home screen that fills three HomeButtonView entries with an icon, a title and a description,
 * gives each a HomeClickAction that differs only in its second argument, and finishes the activity
 * on back press. The binding and the navigation destination listener live from onViewCreated to
 * onDestroyView, and onDestroyView must undo both so a recreated view does not stack listeners.
 * Each view creation also bumps a stored counter that gates an in-app review request.
 */
package com.velvetro.swishLive.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.addCallback
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.binding.HomeFragmentBinding
import app.broadcast.AppStartViewModel
import app.broadcast.BroadcastViewModel
import app.broadcast.LiveViewModel
import app.broadcast.UserViewModel
import app.capsules.NavDestinationListener
import app.home.actions.HomeClickAction
import logging.Log2
import app.review.ReviewCompleteListener
import app.review.ReviewHelper
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment

class HomeFragment : PortraitFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView so the fragment keeps no view after its
     * view is gone; every use is null-safe.
     */
    private var binding: HomeFragmentBinding? = null
    private var destinationListener: NavDestinationListener? = null

    /**
     * Scoped to the activity, so other fragments of the same activity share this instance; the
     * factory passed in is this fragment's default factory rather than the activity's.
     */
    val homeViewModel: AppStartViewModel by
    activityViewModels(factoryProducer = { defaultViewModelProviderFactory })

    private val userViewModel: UserViewModel by  activityViewModels()

    val statusViewModel: LiveViewModel by activityViewModels()

    val reviewViewModel: BroadcastViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =  HomeFragmentBinding.bind(inflater.inflate(
            R.layout.home_fragment,
            container,
            false
        ))
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Must run while the fragment can still reach its nav controller; otherwise the old
        // listener stays registered and the next onViewCreated adds another one.
        destinationListener?.let { findNavController().removeOnDestinationChangedListener(it) }
        destinationListener = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getActivity()?.setTitle(R.string.menu_home)
        (getActivity() as AppCompatActivity?)?.supportActionBar?.let {
            it.show()
        }
        binding?.firstButton?.bindContent(
            R.drawable.ic_broadcast,
            getString(R.string.broadcast),
            getString(R.string.start_your_live_broadcast),
        )
        binding?.firstButton?.setListener(
            HomeClickAction(this, 0)
        )
        binding?.secondButton?.bindContent(
            R.drawable.calendar_25,
            getString(R.string.broadcast_schedule_title),
            getString(R.string.broadcast_schedule_description),
        )
        binding?.secondButton?.setListener(
            HomeClickAction(this, 1)
        )
        binding?.thirdButton?.bindContent(
            R.drawable.ic_watch,
            getString(R.string.broadcast_watch_title),
            getString(R.string.broadcast_watch_description),
        )
        binding?.thirdButton?.setListener(
            HomeClickAction(this, 2)
        )

        // Registered on every view creation and removed when the view is destroyed.
        destinationListener = NavDestinationListener(this, 1).also {
            findNavController().addOnDestinationChangedListener(it)
        }

        // Tied to this fragment's lifecycle, so it handles back only while the fragment is
        // started, and it finishes the activity instead of popping the back stack.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            activity?.finish()
        }

        requestReview()
    }

    // Asks for a review once the app has been launched at least five times, at most twice in total.
    private fun requestReview() {
        activity?.let {
            val reviewHelper = ReviewHelper(it)
            val preferences = reviewHelper.preferences
            // Counts view creations, not process starts, so coming back to this screen with a new
            // view also increments it.
            val launchCount = preferences.getInt("launch_count", 0) + 1
            preferences.edit().putInt("launch_count", launchCount).apply()
            // apply writes to disk later but updates the in-memory values at once, so this re-read
            // already sees the new count. For example, a stored 4 becomes 5, and with 0 recorded
            // requests the check 5 >= 5 and 0 < 2 passes.
            val launches = preferences.getInt("launch_count", 0)
            val reviewRequests = preferences.getInt("review_request_count", 0)
            if (launches >= 5 && reviewRequests < 2) {
                Log2.logger.log("Ask for review")
                reviewHelper.reviewManager.requestReviewFlow()
                    .addOnCompleteListener(ReviewCompleteListener(reviewHelper, 0))
            }
        }
    }
}
