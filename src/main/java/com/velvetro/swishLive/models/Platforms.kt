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
}
