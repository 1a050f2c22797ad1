/*
 * On a successful task it hides the progress bar, swaps the adapter's list wholesale, redraws
 * every row and logs the list. An unsuccessful task returns at once without touching the screen.
 */
package app.scheduled

import android.view.View
import app.capsule.ScheduledLiveResult
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.velvetro.swishLive.ui.livescheduled.LiveScheduledFragment
import logging.Log2

/**
 * Shows the scheduled lives once they are fetched; [kind] is the screen's number for it. A failed
 * fetch is left to [ScheduledFailureListener].
 */
class ScheduledLoadListener(val fragment: LiveScheduledFragment, val kind: Int) : OnCompleteListener<ScheduledLiveResult> {

    override fun onComplete(task: Task<ScheduledLiveResult>) {
        if (!task.isSuccessful) return
        val scheduledLives = task.result.scheduledLives
        // The binding is null once the fragment's views are gone.
        fragment.binding?.progressBar?.visibility = View.GONE
        // The list is replaced even when the binding is gone. notifyDataSetChanged is needed
        // because assigning the property alone does not tell the RecyclerView.
        fragment.scheduledLivesAdapter.scheduledLives = scheduledLives
        fragment.scheduledLivesAdapter.notifyDataSetChanged()
        Log2.logger.log(scheduledLives.toString())
    }
}
