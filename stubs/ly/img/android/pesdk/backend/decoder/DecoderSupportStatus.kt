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
    DECODER_UNSUPPORTED(false)
}
