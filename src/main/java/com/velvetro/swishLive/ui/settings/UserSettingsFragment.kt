/*
 * Builds the account settings screen. It fills in the user's email, attaches a click listener to
 * each menu entry and hides the entries that the stream mode or subscription state rules out. It
 * then sets the activity title, registers a navigation destination listener that onDestroyView
 * removes again, and installs a back-press callback.
 */
package com.velvetro.swishLive.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.activityViewModels
import app.binding.UserSettingsBinding
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import app.mode.StreamConfig
import app.mode.StreamMode
import app.capsules.NavDestinationListener
import androidx.navigation.fragment.findNavController
import settingslisteners.BackPressHandler
import settingslisteners.SettingsClickListener
import app.broadcast.AppStartViewModel
import app.broadcast.AuthViewModel
import app.broadcast.BroadcastViewModel
import app.broadcast.LiveViewModel
import app.broadcast.UserViewModel

class UserSettingsFragment : PortraitFragment() {
    /**
     * Each field holds the Lazy returned by activityViewModels, not the view model itself, so code
     * reads it through value. The instance is scoped to the host activity and shared with the
     * activity's other fragments.
     */
    val userViewModel = activityViewModels<UserViewModel>()
    val settingsViewModel = activityViewModels<AuthViewModel>()
    val bitrateViewModel = activityViewModels<AppStartViewModel>()

    init {
        // The lazy is created but never kept.
        activityViewModels<LiveViewModel>()
    }

    val ingestViewModel = activityViewModels<BroadcastViewModel>()

    /**
     * This is non-null only between onCreateView and onDestroyView.
     */
    var binding: UserSettingsBinding? = null

    private var destinationListener: NavDestinationListener? = null

    companion object {
        const val defaultValue = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = UserSettingsBinding.inflate(inflater, container, false)
        return binding?.root!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is removed before the binding is cleared so that the navigation controller
        // no longer calls into a fragment whose view is gone.
        destinationListener?.let { findNavController().removeOnDestinationChangedListener(it) }
        destinationListener = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The email line shows Unknown when either the user or its mail is null.
        binding?.let { binding ->
            binding.emailText.text = userViewModel.value.user?.mail ?: "Unknown"

            // The subscription entry stays visible only for a subscribed user in the "swish" or
            // "rallara" stream mode; every other case hides it.
            if (UserViewModel.isSubscribed()) {
                if (StreamConfig.streamMode == StreamMode.SWISH || StreamConfig.streamMode == StreamMode.RALLARA) {
                    binding.subscriptionItem.setOnClickListener(SettingsClickListener(this, 0))
                } else {
                    binding.subscriptionItem.visibility = View.GONE
                }
            } else {
                binding.subscriptionItem.visibility = View.GONE
            }

            // Every entry uses the same listener class, and its index is the only argument that
            // differs: 0 for subscription through 8 for logout.
            binding.favoritesItem.setOnClickListener(SettingsClickListener(this, 1))

            binding.followingsItem.setOnClickListener(SettingsClickListener(this, 2))

            binding.profileItem.setOnClickListener(SettingsClickListener(this, 3))
            binding.myItemsItem.setOnClickListener(SettingsClickListener(this, 4))

            binding.advancedSettingsItem.setOnClickListener(SettingsClickListener(this, 5))

            // The theme entry gets a listener only in SWISH mode. RALLARA and every other mode
            // hide it, unlike the subscription entry.
            if (StreamConfig.streamMode == StreamMode.SWISH) {
                binding.themeItem.setOnClickListener(SettingsClickListener(this, 6))
            } else {
                binding.themeItem.visibility = View.GONE
            }

            binding.languageItem.setOnClickListener(SettingsClickListener(this, 7))

            binding.logoutItem.setOnClickListener(SettingsClickListener(this, 8))

            val appVersion = "1.4.4 (21)"
            binding.versionText.text = appVersion
        }

        activity?.setTitle(getString(R.string.general_settings))

        // The listener is stored so onDestroyView can remove this same instance. A new one is
        // created each time the view is created.
        destinationListener = NavDestinationListener(this, 2).also {
            findNavController().addOnDestinationChangedListener(it)
        }

        val onBackPressedDispatcher = requireActivity().onBackPressedDispatcher
        // Passing the fragment as lifecycle owner makes the dispatcher enable the callback only
        // while the fragment is started and drop it when the fragment is destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressed = BackPressHandler(this, 0))
    }
}
