// Stand-in for the img.ly editor SDK's VideoPart (not served by any registry).
package composition

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.VideoSource

/**
 * A video source with the stretch of it to use: from [startTime] to [duration] (an end point in
 * nanoseconds of the source; zero or less means up to the source's end).
 */
class VideoPart(
    @JvmField val videoSource: VideoSource,
    @JvmField val startTime: Long,
    @JvmField val duration: Long
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(videoSource, flags)
        dest.writeLong(startTime)
        dest.writeLong(duration)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoPart> = object : Parcelable.Creator<VideoPart> {
            override fun createFromParcel(source: Parcel): VideoPart = VideoPart(
                source.readParcelable(VideoSource::class.java.classLoader)!!,
                source.readLong(),
                source.readLong()
            )

            override fun newArray(size: Int): Array<VideoPart?> = arrayOfNulls(size)
        }
    }
}
