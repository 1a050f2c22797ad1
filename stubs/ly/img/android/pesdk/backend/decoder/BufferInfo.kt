// Stand-in for the img.ly editor SDK's BufferInfo (not served by any registry).
package ly.img.android.pesdk.backend.decoder

/** Where a decoded frame lies in its buffer and when it is shown, as MediaCodec.BufferInfo tells it. */
interface BufferInfo {
    var size: Int
    var flags: Int
    var offset: Int
    var presentationTimeUs: Long
}
