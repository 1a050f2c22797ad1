// Stand-in for the img.ly editor SDK's EditorSDKResult (not served by any registry).
package ly.img.android.pesdk.backend.model

import android.content.Intent

/**
 * The video editor's result: the intent it finished with, whose extras hold the status and the exported file.
 */
class EditorSDKResult(@JvmField val intent: Intent) {

    /** How the editor ended; EXPORT_DONE carries the exported file under [RESULT_URI]. */
    enum class Status {
        CANCELED,
        CANCELED_BY_SYSTEM,
        DONE_WITHOUT_EXPORT,
        EXPORT_STARTED,
        EXPORT_DONE,
    }

    companion object {
        /** Extra holding the [Status]. */
        const val RESULT_STATUS = "EditorSDKResult.resultStatus"

        /** Extra holding the Uri of the exported file. */
        const val RESULT_URI = "EditorSDKResult.resultUri"
    }
}
