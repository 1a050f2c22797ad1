// Stand-in for the img.ly editor SDK's DecoderSupportStatus (not served by any registry).
package ly.img.android.pesdk.backend.decoder

/**
 * How far the device can decode a video; a status that is not [positiveStatus] makes the editor
 * report the video as broken.
 */
enum class DecoderSupportStatus(val positiveStatus: Boolean) {
    UNKNOWN(true),
    SUPPORTED(true),
    CONTAINER_UNSUPPORTED(false),
    DECODER_UNSUPPORTED(false),

    // NativeVideoDecoder's states: a readable container, then a codec that could or could not be set up.
    CONTAINER_SUPPORTED(true),
    CODEC_SUPPORTED(true),
    CODEC_UNSUPPORTED(false)
}
