/*
 * Handles Play's answer to a review-info request. On success it starts the review flow in the
 * helper's activity and increments review_request_count in the helper's preferences.
 */
package app.review

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo

/**
 * Kind 0: once Play has answered the review request, shows the review flow and counts the
 * request. A failed request is not counted, so it is asked again on a later opening.
 */
class ReviewCompleteListener(val reviewHelper: ReviewHelper, val kind: Int) : OnCompleteListener<ReviewInfo> {
    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            // The result is read only after isSuccessful, because reading a failed task's result
            // throws.
            reviewHelper.reviewManager.launchReviewFlow(reviewHelper.activity, task.result)
            val preferences = reviewHelper.preferences
            // A missing count starts from 0, so the first success stores 1. The count rises
            // whether or not the user completes the flow, since its result isn't awaited.
            val reviewRequests = preferences.getInt("review_request_count", 0) + 1
            // apply() saves in the background and reports no errors.
            preferences.edit().putInt("review_request_count", reviewRequests).apply()
        }
    }
}
