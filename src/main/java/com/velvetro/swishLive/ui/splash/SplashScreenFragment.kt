/*
 * Shows the splash layout, hides the activity's action bar, logs a splash analytics event and then
 * starts the fragment-scoped SplashViewModel. Whatever value its action LiveData emits, the
 * observer moves the fragment's NavController to the after-splash destination, so leaving the
 * screen depends only on that view model.
 */
package com.velvetro.swishLive.ui.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import kb.SplashViewModel
import app.capsule2.Analytics
import app.capsule2.AnalyticsEvent
import app.capsule2.Destinations
import app.capsule2.navigateSafely
import app.broadcast.UserViewModel

class SplashScreenFragment : PortraitFragment() {

    private val splashViewModel by viewModels<SplashViewModel>()

    private val userViewModel by activityViewModels<UserViewModel>()

    companion object {
        private const val defaultValue: Int = 0
        // Takes the fragment as a parameter because the companion has no instance, and looks up
        // the NavController from that fragment.
        fun navigateForward(fragment: SplashScreenFragment) {
            fragment.findNavController().navigateSafely(Destinations.AFTER_SPLASH)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_splash_screen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(splashViewModel) {
            // Bound to the view lifecycle, so no navigation fires from this observer after the
            // view is destroyed.
            action.observe(viewLifecycleOwner) {
                navigateForward(this@SplashScreenFragment)
            }
        }
        // Hide the action bar on the splash screen.
        (activity as AppCompatActivity?)?.supportActionBar?.hide()
        Analytics.logEvent(AnalyticsEvent.SHOW_SPLASHSCREEN)
        // Called only after the action observer is attached.
        splashViewModel.start()
    }
}
