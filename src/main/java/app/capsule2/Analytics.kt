package app.capsule2

import com.google.firebase.analytics.FirebaseAnalytics
import com.velvetro.swishLive.SwishApplication

/**
 * The app's analytics events, sent to the analytics service.
 */
object Analytics {
    val firebaseAnalytics: FirebaseAnalytics by lazy { FirebaseAnalytics.getInstance(SwishApplication.appContext()) }

    fun logEvent(event: AnalyticsEvent) {
        firebaseAnalytics.logEvent(event.eventName, null)
    }
}
