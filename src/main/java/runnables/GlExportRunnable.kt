// Stand-in for the img.ly editor SDK's headless export runnable (not served by any registry).
package runnables

import android.util.Log
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.ui.activity.EditorActivity
import releasing.Releaser

/**
 * Queued on the GL thread when an export starts while the editor shows no preview. The app's
 * editor always runs its export through the preview and has no headless renderer, so the export
 * is given up: the save state leaves exporting and the releaser is released.
 */
class GlExportRunnable(
    private val state: EditorSaveState,
    private val activity: EditorActivity,
    private val releaser: Releaser,
) : Runnable {
    /**
     * Runs on the GL thread and renders nothing: it only logs, updates the save state and frees
     * the releaser.
     */
    override fun run() {
        Log.w("IMGLY", "No editor preview to run the export of " + activity.javaClass.simpleName)
        // dirty is cleared before the release, so by the time the releaser is freed the state no
        // longer marks an export in progress.
        state.dirty = false
        releaser.release()
    }
}
