// Stand-in for the img.ly editor SDK's editor activity callbacks (not served by any registry).
package editor.base

import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.utils.ThreadUtils

/**
 * Calls back into the editor activity: kind 2 closes it with a cancelled result (the confirmed
 * close dialog), kind 7 puts back the screen orientation that was locked for an export.
 */
class ActivityCallback(private val activity: EditorActivity, private val kind: Int) : Runnable {
    override fun run() {
        // A kind other than 2 or 7 does nothing.
        when (kind) {
            2 -> activity.finishWithResult()
            // Orientation is applied through ThreadUtils.runOnMainThread, so run() may be called
            // from any thread, while kind 2 finishes the activity directly on the calling thread.
            7 -> ThreadUtils.runOnMainThread { activity.applyScreenOrientation() }
        }
    }
}
