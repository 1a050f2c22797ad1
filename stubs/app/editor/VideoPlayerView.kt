// Stand-in for the img.ly editor SDK's video preview view (not served by any registry).
package app.editor

import android.content.Context
import android.view.View

/**
 * The view EditorActionDispatcher kinds 0 to 2 update: the frame rate of the loaded video, whether
 * it plays, and a redraw.
 */
class VideoPlayerView(context: Context) : View(context) {
    private var rate: Float = 0f
    private var active: Boolean = false

    fun getFrameRate(): Float = rate

    fun setFrameRate(rate: Float) {
        this.rate = rate
    }

    fun isActive(): Boolean = active

    fun setActive(active: Boolean) {
        this.active = active
    }

    fun refresh() {
        postInvalidate()
    }
}
