// Stand-in for the img.ly editor SDK's editor result builder (not served by any registry).
package results

import android.content.Intent
import android.os.Bundle
import exports.ResultValues
import ly.img.android.pesdk.backend.model.EditorSDKResult

/**
 * Result the editor finishes with: its [status] and the [values] written for it; [intent] carries
 * both as extras (read back through [EditorSDKResult]).
 */
class ExportResult(@JvmField val status: EditorSDKResult.Status) {

    @JvmField
    val values = ResultValues(Bundle())

    /** The result intent, with the status and the current values as extras. */
    val intent: Intent = Intent()
        get() = field.putExtras(values.bundle).putExtra(EditorSDKResult.RESULT_STATUS, status)
}
