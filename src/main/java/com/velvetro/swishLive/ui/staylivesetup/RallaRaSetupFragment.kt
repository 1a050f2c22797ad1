/*
 * Offers the three RallaRa setup choices: choosing a platform, going back to live creation, and
 * opening the setup module. onCreateView builds the binding by looking up eight required views one
 * after another and fails on the first one that is absent. onViewCreated wires the buttons and
 * then observes setupState, so that any emission returns to live creation marked fromRallaRaSetup.
 * Only after that does it call oAuthLogin on the activity-scoped view model.
 */
package com.velvetro.swishLive.ui.staylivesetup

import androidx.viewbinding.ViewBindings as ViewFinder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.activityViewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.velvetro.swishLive.models.Platforms
import com.velvetro.swishLive.ui.base.PortraitFragment
import n3.RallaRaSetupBinding
import app.partners.InlayUrlSource as StreamConfig
import app.broadcast.BroadcastViewModel as RallaRaViewModel

class RallaRaSetupFragment : PortraitFragment() {
    private var binding: RallaRaSetupBinding? = null
    /**
     * Activity-scoped, and the other RallaRa screens use the same activity-scoped view model, so
     * setupState and the login started here are shared with them.
     */
    private val setupViewModel by activityViewModels<RallaRaViewModel>()
    private val tracker: StreamConfig = StreamConfig()
    private val platform = Platforms.RALLARA

    companion object {
        private const val defaultValue: Int = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(2131558537, container, false)
        // Before each lookup, missingId is set to the ID being looked up. For example, if the
        // first three views are found and the fourth is not, missingId still holds the fourth ID
        // when the nested ifs fall through to the throw.
        var missingId = 2131362378
        val setupModuleButton = ViewFinder.findChildViewById(view, 2131362378) as Button?
        if (setupModuleButton != null) {
            missingId = 2131362387
            val guideline = ViewFinder.findChildViewById(view, 2131362387) as Guideline?
            if (guideline != null) {
                missingId = 2131362534
                val firstGroup = ViewFinder.findChildViewById(view, 2131362534) as Group?
                if (firstGroup != null) {
                    missingId = 2131362535
                    val textView = ViewFinder.findChildViewById(view, 2131362535) as TextView?
                    if (textView != null) {
                        missingId = 2131362547
                        val createLiveButton = ViewFinder.findChildViewById(view, 2131362547) as Button?
                        if (createLiveButton != null) {
                            missingId = 2131362744
                            val imageView = ViewFinder.findChildViewById(view, 2131362744) as AppCompatImageView?
                            if (imageView != null) {
                                missingId = 2131362897
                                val selectPlatformButton = ViewFinder.findChildViewById(view, 2131362897) as Button?
                                if (selectPlatformButton != null) {
                                    missingId = 2131362899
                                    val secondGroup = ViewFinder.findChildViewById(view, 2131362899) as Group?
                                    if (secondGroup != null) {
                                        // Reached only when all eight views are found; the root
                                        // must be a ConstraintLayout or the cast throws.
                                        return RallaRaSetupBinding(
                                            view as ConstraintLayout, setupModuleButton, guideline, firstGroup,
                                            textView, createLiveButton, imageView, selectPlatformButton, secondGroup, 7,
                                        ).also {
                                            binding = it
                                        }.root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the ID into its resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no views after they are destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(platform.value)
        binding?.selectPlatformButton?.setOnClickListener {
            // View.findNavController finds the controller through the clicked view's hierarchy.
            it.findNavController().navigate(RallaRaSetupFragmentDirections.actionRallaraSetupFragmentToRallaraSelectionFragment())
        }
        binding?.createLiveButton?.setOnClickListener {
            // Same destination as the setupState observer below, with the same fromRallaRaSetup
            // flag.
            it.findNavController().navigate(RallaRaSetupFragmentDirections.backToCreateLiveFragment(platform, fromRallaRaSetup = true))
        }
        binding?.setupModuleButton?.setOnClickListener {
            it.findNavController().navigate(RallaRaSetupFragmentDirections.actionRallaraSetupFragmentToNavigationSetupModule())
        }

        // Any emission navigates back. A value already set when the view is recreated is delivered
        // to the new observer and navigates at once.
        setupViewModel.setupState.observe(viewLifecycleOwner) {
            findNavController().navigate(
                RallaRaSetupFragmentDirections
                    .backToCreateLiveFragment(
                        Platforms.RALLARA,
                        fromRallaRaSetup = true,
                    ),
            )
        }
        // Started only after the setupState observer is attached.
        setupViewModel.oAuthLogin()
    }
}
