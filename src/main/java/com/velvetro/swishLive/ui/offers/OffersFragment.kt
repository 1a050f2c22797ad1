/*
 * Shows the subscription screen: a Compose list of offered features for signed-out users, or a
 * header naming the current plan for signed-in users. The Compose content is built in onCreateView
 * from a string-array resource. onViewStateRestored then calls updateUi, which reads the
 * activity-shared UserViewModel and picks which group of views is visible. Back presses pop to the
 * home destination, while the get-started button navigates to it.
 */
package com.velvetro.swishLive.ui.offers

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.velvetro.swishLive.R
import com.velvetro.swishLive.databinding.FragmentOffersBinding
import com.velvetro.swishLive.ui.base.PortraitFragment
import java.util.Locale
import app.capsule.Feature
import app.capsule.FeatureGranted
import extensions.setVisible
import app.broadcast.UserViewModel

class OffersFragment : PortraitFragment() {
    /**
     * Exists only between onCreateView and onDestroyView; all later access uses safe calls.
     */
    var binding: FragmentOffersBinding? = null
    private val viewModel: UserViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentOffersBinding.inflate(inflater, container, false)
        // The composition is disposed when the fragment's view lifecycle is destroyed, so it does
        // not outlive the inflated view.
        binding?.offersList?.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding?.offersList?.setContent {
            // Each title becomes an unavailable feature, then only index 0 is marked available;
            // three titles give true, false, false, and an empty array gives an empty list.
            val offers = getResources().getStringArray(R.array.offer_features).map {
                    feature -> OfferFeature(title = feature, isAvailable = false)
            }.asSequence().toList().mapIndexed { index, feature ->
                if (index == 0) {
                    feature.copy(isAvailable = true)
                } else {
                    feature
                }
            }
            OfferContents(
                    features = offers
            )
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.title_offers)
        val context: Context? = activity
        if (context != null) {
            val features = context.resources.getStringArray(R.array.offer_features).map { title ->
                Feature(title, FeatureGranted(true))
            }
        }
        // Registered with the fragment as owner and enabled at once; popping with inclusive false
        // keeps the home destination on the stack.
        requireActivity().onBackPressedDispatcher.addCallback(this@OffersFragment, true) {
            findNavController().popBackStack(R.id.navigation_home, false)

        }
        binding?.getStartedButton?.setOnClickListener {
            findNavController().navigate(R.id.navigation_home)
        }
    }

    /**
     * Runs after onViewCreated, so the bindings used by updateUi already exist.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        updateUi()
    }

    private fun updateUi() {
        binding?.progressBar?.setVisible(false)
        val signedIn = viewModel.isSignedIn
        if (signedIn) {
            // Capitalizes the first letter of the plan name
            val planName = viewModel.user
                    ?.plan
                    ?.replaceFirstChar { first ->
                        if (!first.isLowerCase()) {
                            first.toString()
                        } else if (first.titlecaseChar() != first.uppercaseChar()) {
                            first.titlecaseChar().toString()
                        } else {
                            // Locale.ROOT keeps the result independent of the device locale, such
                            // as Turkish dotted i rules.
                            first.toString().uppercase(Locale.ROOT)
                        }
                    }
                    ?: "Basic"
            // A plan "pro" becomes "Pro" in the formatted subtitle; a missing user or plan gives
            // "Basic".
            binding?.headerSubtitle?.text = String.format(getString(R.string.header_description_subscribed), planName)

            binding?.headerTitle?.text = getString(R.string.button_manage)

            // Signed-in users see only the subscribed group; the offers list and the get-started
            // button are hidden.
            binding?.subscribedGroup?.setVisible(true)
            binding?.offersList?.setVisible(false)
            binding?.getStartedButton?.setVisible(false)
        } else {
            binding?.getStartedButton?.setVisible(false)
            // Signed-out users see the offers list instead of the subscribed group.
            binding?.subscribedGroup?.setVisible(false)
            binding?.offersList?.setVisible(true)
        }
    }
}
