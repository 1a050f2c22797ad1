/*
 * Shows the advanced settings menu. After inflating its binding, it sets the activity title and
 * gives each of the five entries an AdvancedSettingsClickListener that carries the fragment and an
 * index from 0 to 4.
 */
package com.velvetro.swishLive.ui.settings.advanced

import advancedlisteners.AdvancedSettingsClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import bindings.AdvancedSettingsBinding
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment

class AdvancedSettingsFragment : PortraitFragment() {

    var binding: AdvancedSettingsBinding? = null

    companion object {
        const val defaultValue = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AdvancedSettingsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops its references to the destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.setTitle(getString(R.string.advanced_settings))

        // These assertions hold because onViewCreated runs after onCreateView has assigned the
        // binding and before onDestroyView clears it.
        binding!!.distributionItem.setOnClickListener(AdvancedSettingsClickListener(this, 0))

        binding!!.permissionsItem.setOnClickListener(AdvancedSettingsClickListener(this, 1))

        binding!!.qualityItem.setOnClickListener(AdvancedSettingsClickListener(this, 2))

        binding!!.bodetItem.setOnClickListener(AdvancedSettingsClickListener(this, 3))

        binding!!.speedTestItem.setOnClickListener(AdvancedSettingsClickListener(this, 4))
    }
}
