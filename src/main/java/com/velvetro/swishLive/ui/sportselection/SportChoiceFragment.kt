/*
 * Lets the user pick a sport from a three-column grid and records the choice in two places: the
 * activity-scoped LiveViewModel, tagged with the current user's uuid, and the "SportName" entry of
 * the SWISHLIVEPREFS preferences. Each time the view is created, the stored name is read back,
 * pushed to the view model again and used as the grid's preselected position. Launch arguments
 * read in onCreate decide whether the action button returns to the previous screen or passes the
 * click to ClickDispatcher. The view binding and the adapter exist only between onCreateView and
 * onDestroyView.
 */
package com.velvetro.swishLive.ui.sportselection

import app.sport.SportConfig
import androidx.viewbinding.ViewBindings as ViewFinder
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import app.sport2.SportAdapter
import app.ui.listeners.ClickDispatcher
import common.AppContext
import va.ScreenBinding
import logging.Log2
import app.broadcast.LiveViewModel
import app.broadcast.UserViewModel

class SportChoiceFragment : PortraitFragment() {

    private var sportAdapter: SportAdapter? = null
    /**
     * Activity-scoped, so the sport set here is seen by other fragments of the same activity.
     */
    val sportViewModel by activityViewModels<LiveViewModel>()
    /**
     * Only used to read the current user's uuid for saveSelectedSport.
     */
    private val liveViewModel by activityViewModels<UserViewModel>()
    var isInDemoMode: Boolean = false
    var fromSettings: Boolean = false
    /**
     * Non-null only from onCreateView until onDestroyView; the ?. calls on it do nothing outside
     * that window.
     */
    private var binding: ScreenBinding? = null

    companion object {
        const val defaultValue: Int = 0
    }

    private fun saveSelectedSport(sport: SportConfig) {
        // With no user, the sport is still sent, with an empty string in place of the uuid.
        sportViewModel.updateSportToCreateLive(
            sport,
            liveViewModel.getUser()?.uuid ?: "",
        )
        val sharedPreferences: SharedPreferences? =
            AppContext.get().getSharedPreferences("SWISHLIVEPREFS", 0)
        if (sharedPreferences != null) {
            val editor = sharedPreferences.edit()
            editor.putString("SportName", sport.sportName)
            // commit writes synchronously, and its returned success flag is ignored.
            editor.commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument bundle or a missing key both give false.
        isInDemoMode = arguments?.getBoolean("isInDemoMode") ?: false
        fromSettings = arguments?.getBoolean("fromSettings") ?: false
        Log2.logger.log("isInDemoMode " + isInDemoMode)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(2131558535, container, false)
        // missingId holds the ID of the lookup in progress, so when a lookup fails the exception
        // names that view.
        var missingId = 2131362662
        val button = ViewFinder.findChildViewById(view, 2131362662) as Button?
        if (button != null) {
            missingId = 2131362931
            val recyclerView = ViewFinder.findChildViewById(view, 2131362931) as RecyclerView?
            if (recyclerView != null) {
                // The root is cast to ConstraintLayout; any other root type throws
                // ClassCastException.
                return ScreenBinding(4, view as ConstraintLayout, button, recyclerView)
                    .also {
                        binding = it
                    }
                    .root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // The adapter is dropped together with the views, so neither outlives the view.
        sportAdapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.setTitle(R.string.SportSelect)
        // The last sport of the list is not offered.
        val swishSports = SportConfig.values().dropLast(1).sortedBy { it.sportName }.toTypedArray()
        // Matched against every sport, including the one left out of the grid; null when nothing
        // is stored or the stored name matches no sport.
        val selectedSport = SportConfig.values().firstOrNull {
            it.sportName == (AppContext.i_get()
                ?.getString("SportName", null) ?: "")
        }
        // Sends the stored sport to the view model again on each view creation.
        if (selectedSport != null) saveSelectedSport(selectedSport)
        // Position in the sorted, shortened list, or -1 when selectedSport is null or is the
        // left-out last sport; for example, a stored last sport is saved again but nothing is
        // highlighted.
        val index = swishSports.indexOf(selectedSport)
        sportAdapter = SportAdapter(swishSports, index) { sport -> saveSelectedSport(sport) }
        binding?.listView?.run {
            layoutManager = GridLayoutManager(this@SportChoiceFragment.context, 3)
            adapter = sportAdapter
            // Position 0 is already in view and -1 is no position, so only larger indexes scroll.
            if (index > 0) scrollToPosition(index)
        }
        binding?.actionButton?.run {
            setOnClickListener {
                when {
                    // Opened from settings, the screen just returns; otherwise the flow continues
                    // to game type selection (in demo mode, to the demo studio).
                    fromSettings -> {
                        findNavController().popBackStack()
                    }
                    else -> {
                        ClickDispatcher(this@SportChoiceFragment, 18).onClick(it)
                    }
                }
            }
        }
    }

    /**
     * Must open the same file with the same mode as saveSelectedSport, otherwise the stored sport
     * would not be found.
     */
    private fun AppContext.i_get(): SharedPreferences? =
        get().getSharedPreferences("SWISHLIVEPREFS", 0)
}
