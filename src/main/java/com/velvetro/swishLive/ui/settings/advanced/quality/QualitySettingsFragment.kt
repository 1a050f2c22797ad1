package com.velvetro.swishLive.ui.settings.advanced.quality

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import clicklisteners.FragmentClickListener
import com.bumptech.glide.c_2
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import flows.FlowOperators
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
    /**
     * Set to null in onDestroyView; the flows below are bound to the view lifecycle, so they stop
     * before the binding is cleared.
     */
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

        // Reset is handled by the shared listener with action 15.
        binding!!.resetButton.setOnClickListener(FragmentClickListener(this, 15))

        // Each slider feeds a flow with consecutive duplicates dropped, so its label is rewritten
        // only when the value changes.
        val lowValues = FlowOperators.distinctValues(
            FlowOperators.flowFrom(SliderValueProducer(binding!!.qualityLowSlider, null))
        )
        // The flow is collected in the view lifecycle's scope, so collection ends with the view
        // and does not touch a destroyed binding.
        FlowOperators.launchIn(
            FlowOperators.onEach(LowQualityLabelUpdater(this, "%d kbits/s", null), lowValues),
            c_2.v(viewLifecycleOwner.lifecycle)
        )

        val medValues = FlowOperators.distinctValues(
            FlowOperators.flowFrom(SliderValueProducer(binding!!.qualityMedSlider, null))
        )
        FlowOperators.launchIn(
            FlowOperators.onEach(MediumQualityLabelUpdater(this, "%d kbits/s", null), medValues),
            c_2.v(viewLifecycleOwner.lifecycle)
        )

        val highValues = FlowOperators.distinctValues(
            FlowOperators.flowFrom(SliderValueProducer(binding!!.qualityHighSlider, null))
        )
        FlowOperators.launchIn(
            FlowOperators.onEach(HighQualityLabelUpdater(this, "%d kbits/s", null), highValues),
            c_2.v(viewLifecycleOwner.lifecycle)
        )

        val ultraHighValues = FlowOperators.distinctValues(
            FlowOperators.flowFrom(SliderValueProducer(binding!!.qualityUltraHighSlider, null))
        )
        FlowOperators.launchIn(
            FlowOperators.onEach(UltraHighQualityLabelUpdater(this, "%d kbits/s", null), ultraHighValues),
            c_2.v(viewLifecycleOwner.lifecycle)
        )

        // The stored values are set only after all four collectors are started, so the initial
        // values also update the labels. If nothing is stored, each quality's default bit rate is
        // used, converted to Float for the slider.
        binding!!.qualityLowSlider.value = SettingsStore.read(IdentifierType.BITRATE_QUALITY_LOW, Quality.LOW.bitRate).toFloat()
        binding!!.qualityMedSlider.value = SettingsStore.read(IdentifierType.BITRATE_QUALITY_MED, Quality.MEDIUM.bitRate).toFloat()
        binding!!.qualityHighSlider.value = SettingsStore.read(IdentifierType.BITRATE_QUALITY_HIGH, Quality.HIGH.bitRate).toFloat()
        binding!!.qualityUltraHighSlider.value = SettingsStore.read(IdentifierType.BITRATE_QUALITY_ULTRA_HIGH, Quality.ULTRA_HIGH.bitRate).toFloat()
    }
}
