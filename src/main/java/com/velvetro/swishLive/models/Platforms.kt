/*
 * Lists the stream platforms with their display names and maps a name back to its platform.
 */
package com.velvetro.swishLive.models

/**
 * The platforms a live can be streamed to, with the name shown for each. The order counts: code
 * switches on the ordinals (SEF and MYTVCHAIN open the code set-up, RALLARA the stay-live one).
 */
enum class Platforms(val value: String) {
    FACEBOOK("Facebook"),
    YOUTUBE("YouTube"),
    RTMP("RTMP"),
    SWISHTV("SwishLive TV"),
    SEF("Sport En France"),
    MYTVCHAIN("MyTVChain"),
    RALLARA("RallaRa"),
    TWITCH("Twitch"),
    UNKNOWN("Unknown"),
    ;

    // setup:
    /** The logo shown for the platform on its set-up screen (the tree has no platform logos: one for all). */
    fun image(): Int = com.velvetro.swishLive.R.drawable.ic_broadcast

    /**
     * getPlatform is a case-sensitive linear search over the entries by display name. For example,
     * "YouTube" gives YOUTUBE, while "youtube" or an unlisted name gives UNKNOWN.
     */
    companion object {
        /** The platform whose shown name is [value], or UNKNOWN. */
        @JvmStatic
        fun getPlatform(value: String): Platforms = entries.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
