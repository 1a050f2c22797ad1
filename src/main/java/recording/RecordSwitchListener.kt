/*
 * Saves the switch's state on every change, so the stored boolean always equals the last checked
 * state with no separate save step, and apply writes it in the background.
 */
package recording

import android.widget.CompoundButton
import app.capsule2.SettingsStore

/**
 * Stores the continuous-recording switch in the app's preferences (continuousRecordEnabled), read
 * by LiveViewModel.isContinuousRecordEnabled when a live starts.
 */
class RecordSwitchListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        SettingsStore.preferences().edit().putBoolean("continuousRecordEnabled", isChecked).apply()
    }
}
