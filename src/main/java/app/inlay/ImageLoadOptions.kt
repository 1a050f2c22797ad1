package app.inlay

import android.graphics.Bitmap
import app.activityresult.NavigationRequest
import app.activityresult.StreamMode

class ImageLoadOptions(private val mode: Int): (Any?) -> Any {

    // Square 200x200 for partner images, 16:9 at 1920x1080 for the partner wall.
    companion object {

        @JvmField
        val instance = ImageLoadOptions(0)

        @JvmField
        val partnerWallInstance = ImageLoadOptions(1)

    }

    override fun invoke(t: Any?): Any {

        // Throws if invoked with null or with anything other than a navigation request.
        configure(t!! as NavigationRequest)

        return Unit

    }

    private fun configure(t: NavigationRequest) {

        // The same quality value is passed for both modes.
        val reqSizeOptions = 5

        val binds = t.options

        val mode = StreamMode.ON

        // Mode 0 produces a square 200x200 crop; any other mode produces a 16:9 crop at 1920x1080.
        // Both output PNG with streaming on.
        if (this.mode == 0) {
            binds.isEnabled = true
            binds.isDebug = false
            binds.streamMode = mode
            binds.aspectX = 1
            binds.aspectY = 1
            binds.isCrop = true
            binds.width = 200
            binds.height = 200
            binds.quality = reqSizeOptions
            binds.outputFormat = Bitmap.CompressFormat.PNG
        } else {
            binds.isEnabled = true
            binds.isDebug = false
            binds.streamMode = mode
            binds.aspectX = 16
            binds.aspectY = 9
            binds.isCrop = true
            binds.width = 1920
            binds.height = 1080
            binds.quality = reqSizeOptions
            binds.outputFormat = Bitmap.CompressFormat.PNG
        }

    }
}
