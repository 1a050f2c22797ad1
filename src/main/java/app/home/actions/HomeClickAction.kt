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
import app.logging.Log2
import app.mode.StreamConfig
import app.navigation.navController
import app.scoreboard.LiveSource
import com.velvetro.swishLive.ui.home.HomeFragment

class HomeClickAction(
    val fragment: HomeFragment,
    val index: Int
) : () -> Unit {
    override fun invoke() {

        when (index) {

            0 -> {
                // The destination depends on the current stream mode
                when (StreamConfig.streamMode.ordinal) {
                    0 -> SettingsStore.navigate(
                        fragment.navController(),
                        NavTarget.defaultModeScreen,
                        null,
                        false,
                        12
                    )

                    1 -> {
                        // Mode 1 chooses the connected or disconnected screen by the broadcast
                        // client's state at tap time.
                        if ((fragment._reviewViewModel.value as BroadcastViewModel).client().isConnected()) {
                            SettingsStore.navigate(
                                fragment.navController(),
                                RoxSaveCompanion.connectedScreen,
                                null,
                                false,
                                12
                            )
                        } else {
                            SettingsStore.navigate(fragment.navController(), RoxSaveCompanion.disconnectedScreen, null, false, 12)
                        }
                    }
                }
            }

            // Both recording flags are written before the storage check, so they stay set even
            // when the dialog blocks navigation.
            1 -> {           //  Record Local Video
                (fragment._statusViewModel.value as LiveViewModel).streamMode =
                    StreamMode.LOCAL
                (fragment._statusViewModel.value as LiveViewModel).liveSource =
                    LiveSource.LIVE

                // A null preferences object skips the write silently; commit() writes
                // synchronously, so the flags are saved before navigation.
                val preferences: SharedPreferences? = SettingsStore.getPreferences()
                if (preferences != null) {
                    val editor = preferences.edit()
                    editor.putBoolean("fullVideoRecordEnabled", true)
                    editor.commit()
                }
                // Reads the same preferences store again, so both flags end up in one store.
                val capsulePreferences: SharedPreferences? = SettingsStore.getPreferences()
                if (capsulePreferences != null) {
                    val editor = capsulePreferences.edit()
                    editor.putBoolean("capsulesRecordEnabled", true)
                    editor.commit()
                }

                val context: Context = fragment.requireContext()
                // Low storage logs the total size and shows a dialog in place of opening the
                // record screen.
                if (!DynamiteUtils.hasEnoughStorage(context)) {
                    Log2.logger.e("Disk space insufficient : ${ByteSizeFormatter.format(DynamiteUtils.getTotalStorage(fragment.requireContext()))}")
                    DialogUtils.showDialog(
                        fragment,
                        fragment.getString(2132017290),
                        fragment.getString(2132017515),
                        0,
                        0,
                        null,
                        null,
                        true,
                        120
                    )

                } else {
                    SettingsStore.navigate(
                        fragment.navController(),
                        RoxSaveCompanion.recordScreen,
                        null,
                        false,
                        12
                    )
                }
            }

            else -> {
                // Any index other than 0 or 1 opens the live screen.
                SettingsStore.navigate(
                    fragment.navController(),
                    NavTarget.liveScreen,
                    null,
                    false,
                    12
                )
            }
        }


    }
}
