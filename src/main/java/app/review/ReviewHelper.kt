/*
 * Holds the Play review manager and a private preferences file named "review" for one activity;
 * both are made once, when the helper is built, and kept for the helper's life.
 */
package app.review

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * Google Play's in-app review for [activity], with the counters that decide when to ask
 * (launch_count, review_request_count) kept in their own preferences.
 */
class ReviewHelper(val activity: Activity) {
    val preferences: SharedPreferences =
        activity.getSharedPreferences("review", Context.MODE_PRIVATE)

    val reviewManager: ReviewManager = ReviewManagerFactory.create(activity)
}
