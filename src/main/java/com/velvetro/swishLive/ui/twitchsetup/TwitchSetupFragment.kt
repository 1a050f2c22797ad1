/*
 * Twitch stream setup screen that inflates MatchSetupBinding, fills a spinner with server regions
 * from resources, and restores the last saved region and stream key from the SWISHLIVEPREFS
 * preferences. The binding exists only between onCreateView and onDestroyView, so every access to
 * it goes through safe calls. The LiveViewModel is shared with the host activity.
 */
package com.velvetro.swishLive.ui.twitchsetup

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.fragment.app.activityViewModels
import app.binding.MatchSetupBinding
import app.broadcast.LiveViewModel
import com.google.android.material.textfield.TextInputEditText
import com.velvetro.swishLive.R
import com.velvetro.swishLive.SwishApplication
import com.velvetro.swishLive.ui.base.PortraitFragment
import common.AppContext
import app.capsule2.IdentifierType
import app.ui.listeners.ClickDispatcher

class TwitchSetupFragment : PortraitFragment() {

    /**
     * Scoped to the activity, so other fragments of the same activity get the same instance.
     */
    val viewModel by activityViewModels<LiveViewModel>()

    /**
     * Null outside the view lifecycle; it is cleared in onDestroyView so the fragment does not
     * hold on to destroyed views.
     */
    var binding: MatchSetupBinding? = null

    /**
     * Maps region display names to RTMP ingest addresses; the stored region preference is matched
     * against the keys.
     */
    val regionUrls = mapOf(
        "US East: Ashburn, VA (3)" to "rtmp://iad03.contribute.live-video.net/app",
        "US West: San Francisco, CA" to "rtmp://sfo.contribute.live-video.net/app",
        "US Central: Dallas, TX" to "rtmp://dfw.contribute.live-video.net/app",
        "NA: Canada, Quebec" to "rtmp://ymq03.contribute.live-video.net/app",
        "EU - Amsterdam, NL" to "rtmp://ams02.contribute.live-video.net/app",
        "EU - Paris, FR" to "rtmp://cdg10.contribute.live-video.net/app",
        "EU - Stockholm, SE" to "rtmp://arn03.contribute.live-video.net/app",
        "Oceania: AU, Sydney (2)" to "rtmp://syd02.contribute.live-video.net/app",
        "AS: Singapore (1)" to "rtmp://sin01.contribute.live-video.net/app",
        "AS: Japan, Tokyo (3)" to "rtmp://tyo03.contribute.live-video.net/app",
        "South America: Brazil, Sao Paulo" to "rtmp://sao03.contribute.live-video.net/app",
    )


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MatchSetupBinding
            .inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        activity?.title = "Twitch"

        binding?.cancelButton?.setOnClickListener(ClickDispatcher(this, 24))
        // Set up the spinner adapter with the server regions from the resources
        context?.let { context ->
            val adapter = ArrayAdapter.createFromResource(
                context,
                R.array.twitch_server_regions,
                android.R.layout.simple_spinner_item
            )
            // The open dropdown uses the platform dropdown item layout, while the closed spinner
            // uses simple_spinner_item.
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            // The adapter is installed only when the fragment has a context and the binding's view
            // exists.
            binding?.progressBar?.let { view -> (view as Spinner).adapter = adapter }
        }

        val copyToPrimary = IdentifierType.USER_UUID
        val application = SwishApplication.instance

        val sharedPref = AppContext.get().getSharedPreferences(
            "SWISHLIVEPREFS",
            Context.MODE_PRIVATE
        )
        // A missing preference file or key becomes an empty string, which skips the restore below.
        val twitchUrl = sharedPref?.getString("oldConfigTwitchUrl", null) ?: ""

        if (twitchUrl.isNotEmpty()) {
            // The saved string's position among the regionUrls keys selects the spinner row; mapOf
            // keeps insertion order, so positions follow the order in which the map is declared.
            binding?.progressBar?.let { (it as Spinner).setSelection(regionUrls.keys.indexOf(twitchUrl)) }
        }

        val keyPref = AppContext.get().getSharedPreferences(
            "SWISHLIVEPREFS",
            Context.MODE_PRIVATE
        )
        // Read from the same preferences file as the region; an absent key leaves the field
        // untouched.
        val streamKey = keyPref?.getString("oldConfigTwitchKey", null) ?: ""

        if (streamKey.isNotEmpty()) {
           binding?.formLayout?.let { (it as TextInputEditText).setText(streamKey) }
        }
    }

    companion object {
        const val initialIndex = 0
    }
}
