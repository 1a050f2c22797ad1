/*
 * Edits the four bitrate presets on the quality screen. Each slider feeds a callbackFlow of its
 * values, which passes through distinctUntilChanged to a label updater given the format %d
 * kbits/s. All four collectors run in the view lifecycle scope. Once they are launched, each
 * slider is set to the value SettingsStore reads for its key, with the matching Quality preset's
 * bitRate passed as the second argument. The reset button gets a ClickDispatcher with index 15.
 */
package com.velvetro.swishLive.ui.settings.advanced.quality

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.listeners.ClickDispatcher
import androidx.lifecycle.coroutineScope
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import layouts.QualityBinding
import app.capsule.Quality
import qualitylabels.HighQualityLabelUpdater
import qualitylabels.LowQualityLabelUpdater
import qualitylabels.MediumQualityLabelUpdater
import qualitylabels.UltraHighQualityLabelUpdater
import sliders.SliderValueProducer
import app.capsule2.IdentifierType
import app.capsule2.SettingsStore

class QualitySettingsFragment : PortraitFragment() {
    var binding: QualityBinding? = null

    companion object {
        const val defaultValue = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = QualityBinding.inflate(inflater, container, false)
        return binding?.root!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.setTitle(getString(R.string.quality))

        binding!!.resetButton.setOnClickListener(ClickDispatcher(this, 15))

        // distinctUntilChanged drops only consecutive repeats: slider values 500, 500, 800 reach
        // the label updater as 500 and 800.
        val lowValues =
            callbackFlow(SliderValueProducer(binding!!.qualityLowSlider, null)).distinctUntilChanged()
        // This collection is cancelled when the view lifecycle is destroyed, which happens before
        // onDestroyView clears the binding, so no updater runs against a null binding.
        lowValues.onEach(LowQualityLabelUpdater(this, "%d kbits/s", null)).launchIn(
            viewLifecycleOwner.lifecycle.coroutineScope
        )

        val medValues =
            callbackFlow(SliderValueProducer(binding!!.qualityMedSlider, null)).distinctUntilChanged()
        medValues.onEach(MediumQualityLabelUpdater(this, "%d kbits/s", null)).launchIn(
            viewLifecycleOwner.lifecycle.coroutineScope
        )

        val highValues =
            callbackFlow(SliderValueProducer(binding!!.qualityHighSlider, null)).distinctUntilChanged()
        highValues.onEach(HighQualityLabelUpdater(this, "%d kbits/s", null)).launchIn(
            viewLifecycleOwner.lifecycle.coroutineScope
        )

        val ultraHighValues =
            callbackFlow(SliderValueProducer(binding!!.qualityUltraHighSlider, null)).distinctUntilChanged()
        ultraHighValues.onEach(UltraHighQualityLabelUpdater(this, "%d kbits/s", null)).launchIn(
            viewLifecycleOwner.lifecycle.coroutineScope
        )

        // The stored number is converted with toFloat before it is assigned as the slider value.
        // These assignments come after all four collectors have been launched.
        binding!!.qualityLowSlider.value = SettingsStore.read(IdentifierType.BITRATE_QUALITY_LOW, Quality.LOW.bitRate).toFloat()
        binding!!.qualityMedSlider.value = SettingsStore.read(IdentifierType.BITRATE_QUALITY_MED, Quality.MEDIUM.bitRate).toFloat()
        binding!!.qualityHighSlider.value = SettingsStore.read(IdentifierType.BITRATE_QUALITY_HIGH, Quality.HIGH.bitRate).toFloat()
        binding!!.qualityUltraHighSlider.value = SettingsStore.read(IdentifierType.BITRATE_QUALITY_ULTRA_HIGH, Quality.ULTRA_HIGH.bitRate).toFloat()
    }
}
