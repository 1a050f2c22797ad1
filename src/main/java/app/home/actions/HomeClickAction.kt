/*
 * Handles a tap on the home screen according to the index: 0 opens a settings screen chosen by
 * stream mode and credentials, 1 prepares local recording and opens the record screen when storage
 * allows, and any other index opens the live screen. All navigation goes through
 * SettingsStore.navigate with the fragment's NavController.
 */
package app.home.actions

import android.content.Context
import android.content.SharedPreferences

import app.broadcast.BroadcastViewModel
import app.broadcast.LiveViewModel
import app.broadcast.StreamMode
import app.capsule2.DialogUtils
import app.capsule2.NavTarget
import app.capsule2.RoxSaveCompanion
import app.capsule2.SettingsStore
import app.dynamite.DynamiteUtils
import app.format.ByteSizeFormatter
import logging.Log2
import app.mode.StreamConfig
import androidx.navigation.fragment.findNavController as navController
import app.scoreboard.LiveSource
import com.velvetro.swishLive.ui.home.HomeFragment

class HomeClickAction(
    val fragment: HomeFragment,
    val index: Int
) : () -> Unit {
    override fun invoke() {

        when (index) {

            // A stream mode ordinal other than 0 or 1 matches no branch, so the tap then does
            // nothing.
            0 -> {
                // The destination depends on the current stream mode
                when (StreamConfig.streamMode.ordinal) {
                    0 -> SettingsStore.navigate(
                        fragment.navController(),
                        NavTarget.defaultModeScreen
                    )

                    1 -> {
                        // With valid client credentials the connected screen opens, otherwise the
                        // disconnected one.
                        if (fragment.reviewViewModel.client().hasValidCredentials()) {
                            SettingsStore.navigate(
                                fragment.navController(),
                                RoxSaveCompanion.connectedScreen
                            )
                        } else {
                            SettingsStore.navigate(fragment.navController(), RoxSaveCompanion.disconnectedScreen)
                        }
                    }
                }
            }

            1 -> {           //  Record Local Video
                // The status view model is switched to local mode with a live source before the
                // storage check, so these values change even when the dialog appears.
                fragment.statusViewModel.streamMode =
                    StreamMode.LOCAL
                fragment.statusViewModel.liveSource =
                    LiveSource.LIVE

                // Both flags are written with commit, which saves synchronously, and each write is
                // skipped when preferences() returns null; they stay set even if the storage check
                // below stops navigation.
                val preferences: SharedPreferences? = SettingsStore.preferences()
                if (preferences != null) {
                    val editor = preferences.edit()
                    editor.putBoolean("fullVideoRecordEnabled", true)
                    editor.commit()
                }
                val capsulePreferences: SharedPreferences? = SettingsStore.preferences()
                if (capsulePreferences != null) {
                    val editor = capsulePreferences.edit()
                    editor.putBoolean("capsulesRecordEnabled", true)
                    editor.commit()
                }

                val context: Context = fragment.requireContext()
                // When storage is short, the total storage size is logged in readable form and a
                // cancelable dialog is shown instead of navigating.
                if (!DynamiteUtils.hasEnoughStorage(context)) {
                    Log2.logger.error("Disk space insufficient : ${ByteSizeFormatter.format(DynamiteUtils.getTotalStorage(fragment.requireContext()))}")
                    DialogUtils.showDialog(
                        fragment,
                        fragment.getString(2132017290),
                        fragment.getString(2132017515),
                        cancelable = true
                    )

                } else {
                    SettingsStore.navigate(
                        fragment.navController(),
                        RoxSaveCompanion.recordScreen
                    )
                }
            }

            else -> {
                SettingsStore.navigate(
                    fragment.navController(),
                    NavTarget.liveScreen
                )
            }
        }


    }
}
