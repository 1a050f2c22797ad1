// Stand-in for the img.ly editor SDK's SmartStickerConfig (not served by any registry).
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState

/**
 * State of the smart sticker module (stickers filled from live data). The app ships no smart
 * stickers, so there is no data provider to start or stop.
 */
class SmartStickerConfig : ImglyState() {
    /**
     * Does nothing, so start may be called any number of times and need not be paired with a stop.
     */
    fun startProvider() {}

    fun stopProvider() {}
}
