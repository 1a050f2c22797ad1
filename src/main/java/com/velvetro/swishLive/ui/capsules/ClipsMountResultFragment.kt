/*
 * Shows a mounted result as a video with three action buttons. onCreateView binds the buttons, a
 * guideline, a progress bar and a video view. onViewCreated plays the "fileUrl" argument with a
 * media controller and gives each button a ClipsActionClickListener with its own index, 0, 1 or 2.
 * Without the argument nothing plays and an error is logged, but the buttons are still wired.
 */
package com.velvetro.swishLive.ui.capsules

import androidx.viewbinding.ViewBindings as ViewFinder
import app.capsules.ClipsActionClickListener
import app.capsules.MountVideoPreparedListener
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import compat.CompatActivity
import widgets.RecordSettingsBinding
import extensions.setVisible
import logging.Log2

class ClipsMountResultFragment: PortraitFragment() {
    companion object {
        const val defaultValue = 0
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null while no view exists.
     */
    @JvmField var binding: RecordSettingsBinding? = null

    /**
     * Outlives the view; onViewCreated creates it only while it is still null.
     */
    @JvmField var mediaController: MediaController? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131558499, container, false)
        // Six lookups run in order, and each records its ID first; if everything up to the
        // progress bar is found but button2 is not, 2131362890 is named in the exception.
        var missingId = 2131362055
        val button = ViewFinder.findChildViewById<Button>(view, 2131362055)
        if (button != null) {
            missingId = 2131362298
            val button1 = ViewFinder.findChildViewById<Button>(view, 2131362298)
            if (button1 != null) {
                missingId = 2131362387
                val guideline = ViewFinder.findChildViewById<Guideline>(view, 2131362387)
                if (guideline != null) {
                    missingId = 2131362776
                    val bar = ViewFinder.findChildViewById<ProgressBar>(view, 2131362776)
                    if (bar != null) {
                        missingId = 2131362890
                        val button2 = ViewFinder.findChildViewById<Button>(view, 2131362890)
                        if (button2 != null) {
                            missingId = 2131363096
                            val videoView = ViewFinder.findChildViewById<VideoView>(view, 2131363096)
                            if (videoView != null) {
                                val binding = RecordSettingsBinding(view as ConstraintLayout, button, button1,
                                    guideline, bar, button2, videoView)
                                this.binding = binding
                                return binding.getRoot()
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the bound views are released here.
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.setTitle(R.string.title_mount)
        (activity as CompatActivity?)?.supportActionBar?.show()

        (binding?.bar as ProgressBar?)?.setVisible(true)

        // Missing arguments and a missing "fileUrl" key both end in the log branch below.
        this.arguments?.getString("fileUrl")?.let { url ->
            mediaController?.apply {

            } ?: kotlin.run {
                // Built on the first view creation only; later views reuse the same controller.
                mediaController = MediaController(context)
            }
            (binding?.videoView as VideoView?)?.apply {
                setMediaController(mediaController)
                setVideoURI(Uri.parse(url))
                requestFocus()
                // VideoView accepts start() before preparation finishes and begins playback once
                // the video is prepared.
                start()

                // The listener receives both this fragment and the video view being prepared.
                setOnPreparedListener(MountVideoPreparedListener(this@ClipsMountResultFragment, this))
            }
        } ?: kotlin.run {
            Log2.e("Can't get File URL to play.")
        }

        (binding?.button as Button?)?.setOnClickListener(ClipsActionClickListener(this, 0))
        (binding?.button2 as Button?)?.setOnClickListener(ClipsActionClickListener(this, 1))
        (binding?.button1 as Button?)?.setOnClickListener(ClipsActionClickListener(this, 2))
    }
}
