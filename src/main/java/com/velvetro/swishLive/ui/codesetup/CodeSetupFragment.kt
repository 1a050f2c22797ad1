/*
 * Shows a portrait setup screen for one streaming platform, picked by the "platform" string
 * argument. On view creation it resolves that string to a Platforms value, then sets the activity
 * title, the platform image and an instructions text built from a format string. It then puts the
 * form in its ready state and routes submit clicks through a dispatcher.
 */
package com.velvetro.swishLive.ui.codesetup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import bindings.AdapterBase
import app.broadcast.LiveViewModel
import com.velvetro.swishLive.models.Platforms
import com.velvetro.swishLive.ui.base.PortraitFragment
import app.ui.listeners.ClickDispatcher
import extensions.setVisible

class CodeSetupFragment : PortraitFragment() {

    private val viewModel: LiveViewModel by activityViewModels()

    var binding : AdapterBase? = null
    /**
     * Holds the default until onViewCreated replaces it with the platform resolved from the
     * arguments.
     */
    var selectedPlatform : Platforms = Platforms.SEF

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = AdapterBase.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // retrieve the selected platform from the arguments
        val platform = arguments?.getString("platform") ?: "Sport En France"
        // The raw argument string, not the resolved platform's value, is what fills the
        // instructions format below.
        selectedPlatform = Platforms.getPlatform(platform)

        // update views
        activity?.title = selectedPlatform.value
        binding?.platformImage?.setImageResource(selectedPlatform.image())
        // With no context, strRes and strInstructions are null, and the instructions view keeps
        // its layout text.
        val strRes = getContext()?.getString(2132017254)
        val strInstructions = strRes?.let { String.format(it, platform) }
        if (strInstructions != null) {
            binding?.instructionsText?.text = strInstructions
        }
        updateViews()

        // set listeners
        binding?.submitButton?.setOnClickListener(ClickDispatcher(this, 11))
    }

    /**
     * Shows the form ready for input, with no progress indicator.
     */
    private fun updateViews() {
        binding?.formView?.setVisible(true)
        binding?.progressBar?.setVisible(false)
        binding?.submitButton?.isEnabled = true
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

}
