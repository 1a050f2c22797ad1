/*
 * Handles a failed fetch of scheduled lives. It logs the exception under the fragment's tag and
 * hides the progress bar if the views still exist. It shows the exception's message in a dialog
 * only while the fragment is added.
 */
package app.scheduled

import android.view.View
import app.capsule2.DialogUtils
import com.google.android.gms.tasks.OnFailureListener
import com.velvetro.swishLive.ui.livescheduled.LiveScheduledFragment
import logging.Log2

/**
 * Tells the user that the scheduled lives could not be fetched; [kind] is the screen's number for it.
 */
class ScheduledFailureListener(val fragment: LiveScheduledFragment, val kind: Int) : OnFailureListener {

    override fun onFailure(exception: Exception) {
        Log2.logger.tag(fragment.logTag)
        Log2.logger.error("Error in getScheduledLives : $exception")
        fragment.binding?.progressBar?.visibility = View.GONE
        if (fragment.isAdded) {
            DialogUtils.showMessage(exception.localizedMessage, fragment)
        }
    }
}
