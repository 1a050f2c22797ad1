// Stand-in for the img.ly editor SDK's headless export runnable (not served by any registry).
package runnables

import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.operator.rox.ChainableOperation
import ly.img.android.pesdk.backend.operator.rox.Operator
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import ly.img.android.pesdk.ui.activity.EditorActivity
import releasing.Releaser

/**
 * Runs an export on the GL thread when no preview is there to run it: a headless operator renders
 * the save operation while the save state has export work pending, then the releaser is released.
 */
class GlExportRunnable(
    private val state: EditorSaveState,
    private val activity: EditorActivity,
    private val releaser: Releaser,
) : Runnable {
    override fun run() {
        val operator = Operator(activity.stateHandler, true)
        try {
            operator.appendOperations(arrayOf<Class<out ChainableOperation>>(RoxSaveOperation::class.java), true)
            while (state.dirty) {
                operator.render(false)
            }
        } finally {
            operator.onRelease()
            releaser.release()
        }
    }
}
