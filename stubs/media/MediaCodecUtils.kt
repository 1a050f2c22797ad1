// Stand-in for the img.ly editor SDK's MediaCodecUtils (not served by any registry).
package media

import android.media.MediaCodecList

object MediaCodecUtils {
    /**
     * The name of the first of the device's codecs that decodes [mimeType] at this size and frame rate
     * and is not in [skipList] (NativeVideoDecoder tries them in turn); null when none is left.
     */
    @JvmStatic
    fun findEncoderName(mimeType: String, width: Int, height: Int, frameRate: Double, skipList: List<String>): String? {
        for (info in MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos) {
            if (info.isEncoder || info.name in skipList) continue
            val type = info.supportedTypes.firstOrNull { it.equals(mimeType, ignoreCase = true) } ?: continue
            val video = info.getCapabilitiesForType(type).videoCapabilities ?: continue
            if (video.areSizeAndRateSupported(width, height, frameRate)) return info.name
        }
        return null
    }
}
