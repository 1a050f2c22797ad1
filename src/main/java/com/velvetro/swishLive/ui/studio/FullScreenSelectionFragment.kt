/*
 * Shows the partner walls as a horizontal list in a full-screen dialog. The adapter gets both view
 * models, which are shared with the activity, plus a RadiusHolder built on the live view model.
 * The close button and the root view each get a FullScreenDismissListener, told apart by the
 * numbers 0 and 1.
 */
package com.velvetro.swishLive.ui.studio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.broadcast.AssetViewModel
import app.broadcast.LiveViewModel
import app.handlers.RadiusHolder
import app.scoreboard.FullScreenDismissListener
import app.scoreboard.PartnerWallAdapter
import com.velvetro.swishLive.R

/**
 * The partner wall picker, full screen over the studio: a tap on a wall shows it on the live, a
 * second tap on the same wall removes it.
 */
class FullScreenSelectionFragment : DialogFragment() {
    private val liveViewModel: LiveViewModel by activityViewModels()
    private val assetViewModel: AssetViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it sits in onCreate; the
        // black full-screen theme without a title bar covers the studio.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_full_screen_selection, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.partner_wall_list).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = PartnerWallAdapter(liveViewModel, assetViewModel, RadiusHolder(liveViewModel))
        }
        view.findViewById<View>(R.id.partner_wall_close).setOnClickListener(FullScreenDismissListener(this, 0))
        // The root view gets its own listener, so a tap on the dialog's background, outside the
        // list and the close button, also reaches a FullScreenDismissListener.
        view.setOnClickListener(FullScreenDismissListener(this, 1))
    }

    companion object {
        /** Opens the picker over the studio. */
        fun show(fragmentManager: FragmentManager) {
            FullScreenSelectionFragment().show(fragmentManager, "FullScreenSelectionFragment")
        }
    }
}
