/*
 * Opens a sub-screen of the advanced settings, or the system's app-details page, according to the
 * kind fixed when the listener is created.
 */
package advancedlisteners

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.navigation.fragment.findNavController
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.settings.advanced.AdvancedSettingsFragment

/**
 * The advanced settings' items by kind: 0 distribution (the recording kept while streaming),
 * 1 permissions (the system's page of this app, where they are granted), 2 quality (the bit
 * rates), 3 the Bodet scorepad's link, 4 the speed test (the quality the upload allows).
 */
class AdvancedSettingsClickListener(val fragment: AdvancedSettingsFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Kind 2 has no branch of its own: it and any unlisted kind fall through to the quality
        // settings.
        when (kind) {
            0 -> fragment.findNavController().navigate(R.id.action_advancedSettingsFragment_to_recordingSettingsFragment)

            // The package: URI built from this app's package name opens its own page in the system
            // settings.
            1 -> fragment.startActivity(
                Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", fragment.requireContext().packageName, null)
                )
            )

            3 -> fragment.findNavController().navigate(R.id.action_advancedSettingsFragment_to_bodetSportFragment)

            4 -> fragment.findNavController().navigate(R.id.action_advancedSettingsFragment_to_speedTestFragment)

            else -> fragment.findNavController().navigate(R.id.action_advancedSettingsFragment_to_qualitySettingsFragment)
        }
    }
}
