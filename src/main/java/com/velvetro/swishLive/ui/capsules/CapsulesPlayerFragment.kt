/*
 * Plays one video in a landscape fragment. onCreateView binds a progress bar and a video view.
 * onViewCreated hides the action bar, shows the progress bar, reads the "fileUrl" argument and
 * starts playback with a media controller. Without that argument nothing plays and an error is
 * logged.
 */
package com.velvetro.swishLive.ui.capsules

import androidx.viewbinding.ViewBindings as ViewFinder
import app.capsules.PlayerPreparedListener
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvetro.swishLive.ui.base.LandscapeFragment
import bindings.CapsulesDetailsBinding
import compat.CompatActivity
import extensions.setVisible
import logging.Log2

class CapsulesPlayerFragment : LandscapeFragment() {

    companion object {
        const val defaultValue = 0
    }

    @JvmField
    var binding: CapsulesDetailsBinding? = null

    /**
     * Created lazily in onViewCreated and kept for later views of the same fragment instance.
     */
    private var mediaController: MediaController? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131558516, container, false)
        // Each lookup first records its ID here, so the exception names whichever view was not
        // found.
        var missingId = 2131362776
        val bar = ViewFinder.findChildViewById<ProgressBar>(view, 2131362776)
        if (bar != null) {
            missingId = 2131363096
            val videoView = ViewFinder.findChildViewById<VideoView>(view, 2131363096)
            if (videoView != null) {
                val binding = CapsulesDetailsBinding(3, view as ConstraintLayout, bar, videoView)
                this.binding = binding
                return binding.getRoot()
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped to stop holding the
        // destroyed views.
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as CompatActivity?)?.supportActionBar?.hide()

        (binding?.bar as ProgressBar?)?.let { it.setVisible(true) }

        // Missing arguments and a missing "fileUrl" key both end in the log branch below.
        this.arguments?.getString("fileUrl")?.let { url ->
            mediaController?.apply {

            } ?: kotlin.run {
                // Built only when none exists yet and anchored to the video view, which positions
                // the playback controls against that view.
                mediaController = MediaController(context).apply {
                    (binding?.videoView as VideoView?)?.let { setAnchorView(it) }
                }
            }
            (binding?.videoView as VideoView?)?.apply {
                // VideoView accepts start() before preparation finishes and begins playback once
                // the video is prepared.
                setMediaController(mediaController)
                setVideoURI(Uri.parse(url))
                requestFocus()
                start()

                setOnPreparedListener(PlayerPreparedListener(this@CapsulesPlayerFragment))
            }
        } ?: kotlin.run {
            Log2.logger.error("Can't get File URL to play.")
        }
    }
}
