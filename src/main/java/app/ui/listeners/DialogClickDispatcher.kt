@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.listeners

import android.content.DialogInterface
import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity

/**
 * Dialog button listener; kind selects the branch. Kind 0 is the "copy" button of
 * CustomActivityOnCrash's error details dialog: the details go to the clipboard.
 */
class DialogClickDispatcher(val target: Any, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            else -> (target as DefaultErrorActivity).copyErrorToClipboard()
        }
    }
}
