/*
 * Maps the default display's Surface rotation constant to degrees, reading it on every call so the
 * result follows the screen as it turns.
 */
package camera

import android.content.Context
import android.view.Surface
import android.view.WindowManager

/**
 * The rotation of the device's screen in degrees, for the camera preview and the encoder.
 */
object OrientationHelper {
    /** 0, 90, 180 or 270; 0 without a context. */
    fun getRotation(context: Context?): Int {
        val windowManager = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager? ?: return 0
        @Suppress("DEPRECATION")
        return when (windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
    }
}
