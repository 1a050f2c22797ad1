/*
 * Launches the editor activity by class name, with the settings nested in a bundle, and wraps
 * whatever intent comes back in an EditorSDKResult.
 */
package contracts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import app.settingslist.SettingsList
import ly.img.android.pesdk.backend.model.EditorSDKResult

/**
 * Opens the video editor on the montage's settings (the chosen clips, each after its intro); the
 * editor's answer comes back as its [EditorSDKResult].
 */
class MountClipsContract : ActivityResultContract<SettingsList, Any?>() {

    override fun createIntent(context: Context, input: SettingsList): Intent {
        // The editor (ly.img.android.pesdk.ui.activity.EditorActivity) reads its settings from the
        // "BUNDLE" entry of the "SETTINGS_LIST" extra.
        val settings = Bundle().apply { putParcelable("BUNDLE", input) }
        return Intent().setClassName(context, "ly.img.android.pesdk.ui.activity.EditorActivity")
            .putExtra("SETTINGS_LIST", settings)
    }

    /**
     * A missing intent is replaced by an empty Intent, so a result object is always built, and the
     * result code is never checked.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Any? = EditorSDKResult(intent ?: Intent())
}
