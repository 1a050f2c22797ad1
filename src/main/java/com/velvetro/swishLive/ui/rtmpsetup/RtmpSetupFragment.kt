/*
 * Collects RTMP connection details from four text fields, stores them in the activity-scoped
 * LiveViewModel and moves on to the studio destination with manual setup flagged. After that
 * navigation, a one-shot listener on the activity's decor view waits for the next system UI
 * visibility change and then navigates on to the device view. onDestroy drops the listener if it
 * is still set.
 */
package com.velvetro.swishLive.ui.rtmpsetup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.binding.RtmpSetupBinding
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import app.broadcast.LiveViewModel

class RtmpSetupFragment : PortraitFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the click handlers reach it through
     * safe calls.
     */
    private var binding: RtmpSetupBinding? = null
    /**
     * Shared with the hosting activity, so the entered details outlive this fragment after it
     * navigates away.
     */
    private val viewModel: LiveViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val newBinding = RtmpSetupBinding.inflate(inflater, container, false)
        binding = newBinding
        return newBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        // Detaches the decor view listener in case it never fired, so it cannot navigate after
        // this fragment is gone.
        activity?.window?.decorView?.setOnSystemUiVisibilityChangeListener(null)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.rtmp_connection_details)
        binding?.button?.setOnClickListener {

            //getting connection data into view model
            var ingestServer =  binding?.textViewIngestUrl?.text.toString()
            var streamKey = binding?.textViewStreamKey?.text.toString()
            var username = binding?.textViewUsername?.text.toString()
            var password = binding?.textViewPassword?.text.toString()

            // Runs before navigating, so the view model holds the details by the time the studio
            // destination is shown.
            viewModel.basicStudioRtmpSetupEntry(
                ingestServer = ingestServer,
                streamKey = streamKey,
                username = username,
                password = password,
            )



            findNavController().navigate(
                R.id.action_rtmpSetupFragment_to_studioFragment,
                Bundle().apply{
                    putBoolean("use_manual_setup", true) }
            )

            // Registered after navigating. It fires on the next system UI visibility change, opens
            // the device view for item id 0 and then clears itself, so it acts once.
            requireActivity().window.decorView.setOnSystemUiVisibilityChangeListener {
                findNavController().navigate(
                    R.id.action_studioFragment_to_deviceViewFragment,
                    bundleOf("deviceViewItemId" to 0)
                )
                requireActivity().window.decorView.setOnSystemUiVisibilityChangeListener(null) // Clear listener.
            }
        }

        binding?.button1?.setOnClickListener {
            findNavController()?.navigateUp()
        }

    }
}
