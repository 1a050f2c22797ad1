package app.capsule2

/**
 * Events the app reports, by their analytics name.
 */
enum class AnalyticsEvent(val eventName: String) {
    SHOW_SPLASHSCREEN("show_splashscreen"),
    LIVE_STARTED("live_started"),
}
