// Stand-in for the img.ly editor SDK's editor worker task (not served by any registry).
package threads

import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.utils.SharedTask

/** Worker task that starts the export of the activity's editor state. */
class EditorTask(name: String, kind: Int, private val activity: EditorActivity) : SharedTask(name, kind) {
    override fun run() {
        // The state handler and its EditorSaveState are read when the task runs, so the export
        // uses the editor state as it is then, not as it was at construction.
        val stateHandler = activity.stateHandler
        EditorActivity.runExport(activity, stateHandler.getStateModel(EditorSaveState::class.java), true)
    }
}
