// Stand-in for the img.ly editor SDK's export-done callback (not served by any registry).
package editor

import android.net.Uri
import app.settingslist.StateHandler

/**
 * Called on the main thread once an export is written, with the editor's state, the source and
 * the output uri.
 */
fun interface ExportConfigProvider {
    /**
     * Either uri may be null, so an implementation must check both before use; as a fun interface,
     * a Kotlin lambda can be passed wherever this type is expected.
     */
    operator fun invoke(stateHandler: StateHandler, sourceUri: Uri?, outputUri: Uri?)
}
