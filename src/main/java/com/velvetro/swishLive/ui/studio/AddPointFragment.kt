/*
 * Shows a dialog of point buttons for one team. showTeamSelection packs the team's ordinal, the
 * remove flag and the sport's point values into the arguments. onCreate unpacks them into the
 * fields, with the remove flag landing in isHomeTeam, and onViewCreated lays the values out as
 * rows of buttons. Each button's click goes to a ViewClickListener given this fragment and the
 * button, and the live's view model is shared with the activity.
 */
package com.velvetro.swishLive.ui.studio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import app.broadcast.LiveViewModel
import app.capsule.TeamSide
import app.permission.ViewClickListener
import app.sport.Sport
import com.velvetro.swishLive.R

/**
 * The point picker of sports that score several values at once (basketball 1, 2, 3): one button per
 * value of the sport, adding to or taking from [team]'s score.
 */
class AddPointFragment : DialogFragment() {
    /**
     * This field is the Lazy itself rather than a delegated property, so callers read
     * viewModelLazy.value, and the view model is looked up against the activity on that first
     * access.
     */
    @JvmField
    val viewModelLazy: Lazy<LiveViewModel> = activityViewModels()

    @JvmField
    var team: TeamSide = TeamSide.A

    /** True when the picked value is taken off the score, false when it is added. */
    @JvmField
    var isHomeTeam: Boolean = false

    private var pointValues: List<Int> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        // The team travels as its ordinal, so this index points at the right side only while
        // TeamSide keeps the same constant order between show and restore.
        team = TeamSide.values()[args.getInt(ARG_TEAM)]
        isHomeTeam = args.getBoolean(ARG_REMOVE)
        // A missing array gives an empty list, which leaves the dialog with no buttons.
        pointValues = args.getIntArray(ARG_POINT_VALUES)?.toList() ?: emptyList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_add_point, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rows = view.findViewById<LinearLayout>(R.id.add_point_rows)
        // The values are laid out MAX_POINTS_PER_ROW to a row.
        pointValues.chunked(MAX_POINTS_PER_ROW).forEach { values ->
            val row = LinearLayout(requireContext())
            // For point values 1, 2, 3, 4 the first row holds 1, 2 and 3 and the second holds 4. A
            // new LinearLayout is horizontal by default, so a row's buttons sit side by side.
            values.forEach { value ->
                val button = Button(requireContext())
                button.text = value.toString()
                button.setOnClickListener(ViewClickListener(5, this, button))
                row.addView(button)
            }
            rows.addView(row)
        }
    }

    companion object {
        const val MAX_POINTS_PER_ROW = 3

        private const val ARG_TEAM = "team"
        private const val ARG_REMOVE = "remove"
        private const val ARG_POINT_VALUES = "pointValues"

        /** Opens the picker for [team]; [remove] takes the value off the score instead of adding it. */
        fun showTeamSelection(fragmentManager: FragmentManager, team: TeamSide, sport: Sport, remove: Boolean) {
            val fragment = AddPointFragment()
            fragment.arguments = Bundle().apply {
                putInt(ARG_TEAM, team.ordinal)
                putBoolean(ARG_REMOVE, remove)
                putIntArray(ARG_POINT_VALUES, sport.pointValues.toIntArray())
            }
            fragment.show(fragmentManager, "AddPointFragment")
        }
    }
}
