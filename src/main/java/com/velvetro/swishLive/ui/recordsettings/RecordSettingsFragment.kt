/*
 * Lets the user turn full-video and capsule recording on or off, shows free storage, and moves on
 * to the stream-ready screen. Switch states are read from and written to a LiveViewModel scoped to
 * the activity, and each switch's title is rewritten to match its state. When hasEnoughStorage
 * reports too little space, both switches are forced off after their listeners are attached, so
 * the view model is switched off as well. The help icon on the capsules row reveals text2 and
 * scales the row.
 */
package com.velvetro.swishLive.ui.recordsettings

import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.capsule2.NavTarget
import app.capsule2.SettingsStore
import app.broadcast.LiveViewModel
import com.velvetro.swishLive.R
import com.velvetro.swishLive.databinding.RecordSettingsBinding
import com.velvetro.swishLive.ui.base.PortraitFragment
import app.dynamite.DynamiteUtils as Utils
import app.format.ByteSizeFormatter as StorageFormatter
import logging.Log2

class RecordSettingsFragment : PortraitFragment() {

    /**
     * Owned by the activity, so other fragments of the same activity share these settings and they
     * outlive this screen.
     */
    private val viewModel by viewModels<LiveViewModel>({ requireActivity() })
    private var binding: RecordSettingsBinding? = null
    private var fromProfileSettings : Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments or the key are missing, the flag stays false and the continue button is
        // kept.
        fromProfileSettings = arguments?.getBoolean("fromProfileSettings") ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecordSettingsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.swish)
        binding?.button?.setOnClickListener {
            // Hands the navigation controller to SettingsStore with the STREAM_READY target.
            SettingsStore.navigate(findNavController(), NavTarget.STREAM_READY)
        }
        // Initial states are applied before the listeners are attached, so restoring them does not
        // write back to the view model.
        binding?.fullVideoSwitchView?.switchView?.isChecked = viewModel.isFullVideoRecordEnabled
        binding?.capsulesSwitchView?.switchView?.isChecked = viewModel.isCapsulesRecordEnabled
        binding?.capsulesSwitchView?.settingTitle?.text = getString(if (viewModel.isCapsulesRecordEnabled) R.string.record_capsules_enabled_text else R.string.record_capsules_disabled_text)
        binding?.fullVideoSwitchView?.settingTitle?.text = getString(if (viewModel.isFullVideoRecordEnabled) R.string.record_full_video_enabled_text else R.string.record_full_video_disabled_text)
        // Each listener stores the new state first, then reads it back from the view model to
        // choose the title.
        binding?.capsulesSwitchView?.switchView?.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setCapsulesRecordEnabled(isChecked)
            binding?.capsulesSwitchView?.settingTitle?.text = getString(if (viewModel.isCapsulesRecordEnabled) R.string.record_capsules_enabled_text else R.string.record_capsules_disabled_text)
        }
        binding?.fullVideoSwitchView?.switchView?.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setFullVideoRecordEnabled(isChecked)
            binding?.fullVideoSwitchView?.settingTitle?.text = getString(if (viewModel.isFullVideoRecordEnabled) R.string.record_full_video_enabled_text else R.string.record_full_video_disabled_text)
        }
        binding?.capsulesSwitchView?.setHelpButtonClickListener {
            binding?.text2?.let { textView ->
                textView.alpha = 0f
                textView.visibility = View.VISIBLE

                // Sizes are taken before text2 joins the layout; a view that has not been laid out
                // yet gives 0.
                val initialWidth = binding?.capsulesSwitchView?.width ?: 0
                val initialHeight = binding?.capsulesSwitchView?.height ?: 0

                // post runs after the next layout pass, so textView.height has been measured by
                // then.
                textView.post {
                    textView.alpha = 1f

                    // For example, a 400 by 100 row with 50-tall text gives targets of 450 and
                    // 150, so the row scales by 1.125 horizontally and 1.5 vertically over 300 ms.
                    val targetWidth = initialWidth + textView.height
                    val targetHeight = initialHeight + textView.height

                    val animationDuration = 300L

                    binding?.capsulesSwitchView?.animate()?.scaleX(targetWidth.toFloat() / initialWidth)
                        ?.scaleY(targetHeight.toFloat() / initialHeight)?.setDuration(animationDuration)
                        ?.withEndAction {
                            textView.alpha = 1f
                            textView.visibility = View.VISIBLE
                        }?.start()
                }
            }
        }

        // Formats the free space on the volume that getTotalStorage measures, where the recordings go.
        val storageDir = requireContext().getExternalFilesDir(null) ?: Environment.getDataDirectory()
        val freeStorageMessage = StorageFormatter.format(StatFs(storageDir.absolutePath).availableBytes)
        // This runs after the listeners exist, so setting isChecked to false on a checked switch
        // fires its listener and stores false in the view model. Both switches are then made
        // non-clickable.
        if (!Utils.hasEnoughStorage(requireContext())) {
            Log2.logger.error("Disk space insufficient : $freeStorageMessage")
            binding?.fullVideoSwitchView?.switchView?.apply {
                isChecked = false
                isClickable = false
            }
            binding?.capsulesSwitchView?.switchView?.apply {
                isChecked = false
                isClickable = false
            }
            // This is the same text2 that the help icon reveals; here it appears without
            // animation.
            binding?.text2?.visibility = View.VISIBLE
        }
        // The free-space line is shown whether or not storage is sufficient.
        binding?.text1?.text = getString(R.string.storage_space_available, freeStorageMessage)

        if  (fromProfileSettings){
            // When opened from profile settings, the screen only edits settings and offers no way
            // forward.
            binding?.button?.visibility = View.GONE
        }
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
