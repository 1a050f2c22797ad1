/*
 * Turns raw platform strings into Platforms constants and supplies two fixed groups of platforms,
 * main and secondary.
 */
package app.capsule

import com.velvetro.swishLive.models.Platforms

object PlatformsHelper {

    /**
     * Compares the input with each constant's value by exact string equality. A string that
     * matches none of them, including one that differs only in case, returns UNKNOWN.
     */
    fun getPlatform(value: String): Platforms {

       return when (value) {
           Platforms.FACEBOOK.value -> Platforms.FACEBOOK
           Platforms.YOUTUBE.value -> Platforms.YOUTUBE
           Platforms.RTMP.value -> Platforms.RTMP
           Platforms.SEF.value -> Platforms.SEF
           Platforms.SWISHTV.value -> Platforms.SWISHTV
           Platforms.MYTVCHAIN.value -> Platforms.MYTVCHAIN
           Platforms.RALLARA.value -> Platforms.RALLARA
           Platforms.TWITCH.value -> Platforms.TWITCH
           else -> Platforms.UNKNOWN

        }

    }

    /**
     * A new array is built on each call, in the fixed order YOUTUBE, TWITCH, FACEBOOK, RTMP.
     */
    fun mainPlatforms(): Array<Platforms> {
        return arrayOf(
            Platforms.YOUTUBE,
            Platforms.TWITCH,
            Platforms.FACEBOOK,
            Platforms.RTMP,
        )
    }

    /**
     * SWISHTV, MYTVCHAIN and UNKNOWN belong to neither group.
     */
    fun secondaryPlatforms() = arrayOf(Platforms.SEF, Platforms.RALLARA)
}
