/*
 * Sets up the image cropper's options for picking a gallery image, in one of two fixed setups
 * chosen by the mode given at construction. [options] builds a request with no source and default
 * options, then passes it to a builder such as [instance] or [partnerWallInstance]. That builder's
 * invoke casts the request and sets its fields in place. Mode 0 gives the partner image setup; any
 * other mode gives the partner wall setup.
 */
package app.inlay

import android.graphics.Bitmap
import com.canhub.cropper.CropImageContractOptions as NavigationRequest
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView.Guidelines as StreamMode
import com.canhub.cropper.CropImageView.RequestSizeOptions

class ImageLoadOptions(private val mode: Int): (Any?) -> Any {

    // Square 200x200 for partner images, 16:9 at 1920x1080 for the partner wall.
    companion object {

        @JvmField
        val instance = ImageLoadOptions(0)

        @JvmField
        val partnerWallInstance = ImageLoadOptions(1)

        /** The cropper's options for a picked image (no source set), set up by [builder]. */
        @JvmStatic
        fun options(builder: (Any?) -> Any): NavigationRequest =
            NavigationRequest(null, CropImageOptions()).also { builder(it) }

    }

    /**
     * The argument must be a non-null crop request, or the cast throws; the request is changed in
     * place and Unit is returned.
     */
    override fun invoke(t: Any?): Any {

        configure(t!! as NavigationRequest)

        return Unit

    }

    private fun configure(t: NavigationRequest) {

        val reqSizeOptions = RequestSizeOptions.RESIZE_EXACT

        val binds = t.cropImageOptions

        // This local shadows the mode field, which is why the branch below has to read this.mode.
        val mode = StreamMode.ON

        if (this.mode == 0) {
            binds.imageSourceIncludeGallery = true
            binds.imageSourceIncludeCamera = false
            binds.guidelines = mode
            binds.aspectRatioX = 1
            binds.aspectRatioY = 1
            binds.fixAspectRatio = true
            binds.outputRequestWidth = 200
            binds.outputRequestHeight = 200
            // With RESIZE_EXACT the output is scaled to exactly the requested width and height,
            // here 200 by 200 for the fixed 1:1 crop.
            binds.outputRequestSizeOptions = reqSizeOptions
            binds.outputCompressFormat = Bitmap.CompressFormat.PNG
        } else {
            binds.imageSourceIncludeGallery = true
            binds.imageSourceIncludeCamera = false
            binds.guidelines = mode
            binds.aspectRatioX = 16
            binds.aspectRatioY = 9
            binds.fixAspectRatio = true
            binds.outputRequestWidth = 1920
            binds.outputRequestHeight = 1080
            binds.outputRequestSizeOptions = reqSizeOptions
            binds.outputCompressFormat = Bitmap.CompressFormat.PNG
        }

    }
}
