/*
 * Lets the user edit the speakers of the current live, either as a normal dialog or, when opened
 * from the studio, as a full-screen one. The live's speakers from the activity-scoped
 * LiveViewModel are copied into a SpeakersAdapter, and rows can be added. Done writes the
 * non-blank rows back through updateLive and then dismisses. onCreateView must fill the binding
 * before onViewCreated runs, since the buttons and the list are set up through it.
 */
package com.velvetro.swishLive.ui.speakers

import app.capsule.BusinessDetails
import app.capsule.Speaker
import app.broadcast.LiveViewModel
import app.broadcast.UserViewModel
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.velvetro.swishLive.R
import common.ConcurrentQueue
import adapters.SpeakersAdapter
import androidx.viewbinding.ViewBindings as ViewFinder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpeakersChoiceFragment : DialogFragment() {

    /**
     * Holds the inflated views; it is null until onCreateView has found every required child, and
     * onViewCreated dereferences it with !!.
     */
    private var binding: ConcurrentQueue? = null
    private val speakersViewModel: UserViewModel by activityViewModels()
    private val liveViewModel: LiveViewModel by activityViewModels()

    private var fromStudio = false
    private lateinit var speakersAdapter: SpeakersAdapter

    companion object {
        const val FROM_STUDIO = "fromStudio"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing arguments bundle or key gives false, so the dialog keeps its default style.
        fromStudio = arguments?.getBoolean(FROM_STUDIO) ?: false
        if (fromStudio) setStyle(
            STYLE_NO_TITLE,
            R.style.Theme_SwishLive_FullScreenDialog
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_speakers_choice, container, false)
        // Resolves the required child views; the id of the first missing one is reported.
        var id = R.id.add_button
        val addButton = ViewFinder.findChildViewById(view, id) as FloatingActionButton?
        if (addButton != null) {
            id = R.id.cancel_button
            val cancelButton = ViewFinder.findChildViewById(view, id) as Button?
            if (cancelButton != null) {
                id = R.id.done_button
                val doneButton = ViewFinder.findChildViewById(view, id) as Button?
                if (doneButton != null) {
                    id = R.id.speakers_list
                    val speakersList = ViewFinder.findChildViewById(view, id) as RecyclerView?
                    if (speakersList != null) {
                        val newBinding = ConcurrentQueue(
                            view as ConstraintLayout,
                            addButton,
                            cancelButton,
                            doneButton,
                            speakersList,
                            23
                        )
                        binding = newBinding
                        return newBinding.getRoot()
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onResume() {
        super.onResume()
        // Only the full-screen case widens the window; when the fragment is not shown as a dialog,
        // dialog is null and nothing happens.
        if (fromStudio) {
            dialog?.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fromStudio = arguments?.getBoolean(FROM_STUDIO) ?: false

        activity?.title = getString(R.string.screen_title_speakers)

        speakersAdapter = SpeakersAdapter()
        speakersAdapter.items = arrayListOf(Speaker())

        // Any null along the chain (no live, no business details, no speakers) gives an empty
        // list.
        val liveSpeakers = liveViewModel.currentLive.value?.businessDetails?.speakers ?: emptyList()

        // A new list, so rows added in the adapter do not grow the live's own list until Done
        // stores them.
        val speakers = liveSpeakers.toMutableList()
        speakersAdapter.items = speakers
        speakersAdapter.notifyItemRangeChanged(0, speakers.size)

        // An empty live still shows one blank row to type into.
        if (speakersAdapter.items.isEmpty()) {
            addPlaceholderSpeaker()
        }

        (binding!!.doneButton as Button).setOnClickListener {
            storeSpeakers()
            dismiss()
        }

        (binding!!.addButton as FloatingActionButton).setOnClickListener { addPlaceholderSpeaker() }

        view.findViewById<Button>(R.id.cancel_button).setOnClickListener { dismiss() }

        (binding!!.recyclerView as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = speakersAdapter
        }
    }

    /**
     * Puts the speakers typed (rows left blank aside) on the live, where the studio's speaker views read them; the
     * current speaker stays within the list.
     */
    private fun storeSpeakers() {
        // A row is kept if either its name or its position has non-blank text; a row whose two
        // fields are both null or whitespace is dropped.
        val speakers = speakersAdapter.items.filter { !it.name.isNullOrBlank() || !it.position.isNullOrBlank() }
        liveViewModel.updateLive { live ->
            val details = live.businessDetails ?: BusinessDetails()
            details.speakers = speakers
            // With three kept rows and currentSpeaker 5, the range is 0..2 and the index becomes
            // 2. With no kept rows, maxOf gives 0..0 rather than a range coerceIn would reject, so
            // the index becomes 0.
            details.currentSpeaker = details.currentSpeaker.coerceIn(0, maxOf(0, speakers.size - 1))
            live.businessDetails = details
        }
    }

    /**
     * Appends one blank Speaker to the adapter's current list in place (also returns that same
     * list), reassigns it and marks rows 0 to size − 1 as changed, e.g. rows 0..3 after growing
     * from three to four.
     */
    fun addPlaceholderSpeaker() {
        speakersAdapter.apply {
            val newList = items.also {
                it.add(Speaker())
            }
            items = newList
            notifyItemRangeChanged(0, newList.size)
        }
    }
}
