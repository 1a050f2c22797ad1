package config

/**
 * App-wide settings of the studio.
 */
object AppConfig {
    /** The studio's overlay edits (scores, partner walls) need an active subscription outside the demo. */
    fun isSubscriptionRequired(): Boolean = true
}
