/*
 * Copies the crash details of CustomActivityOnCrash's default error screen to the clipboard when a
 * dialog button is clicked, and confirms with a short toast.
 */
package app.ui.listeners

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.widget.Toast
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity
import com.velvetro.swishLive.R

/**
 * Dialog button listener; kind selects the branch. Kind 0 is the "copy" button of
 * CustomActivityOnCrash's error details dialog: the details go to the clipboard.
 */
class DialogClickDispatcher(val target: Any, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The when has only an else branch, so any kind runs the copy, and which button was
        // pressed is not read.
        when (kind) {
            else -> {
                // target must be the DefaultErrorActivity showing the crash, or the cast throws
                // ClassCastException.
                val activity = target as DefaultErrorActivity
                // The details are rebuilt from the activity's own intent.
                val errorInformation = CustomActivityOnCrash.getAllErrorDetailsFromIntent(activity, activity.intent)
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                if (clipboard != null) {
                    val clip = ClipData.newPlainText(
                        activity.getString(R.string.customactivityoncrash_error_activity_error_details_clipboard_label),
                        errorInformation
                    )
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(activity, R.string.customactivityoncrash_error_activity_error_details_copied, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
