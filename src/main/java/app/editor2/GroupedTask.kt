// Stand-in for the img.ly editor SDK's scheduled render tasks of the text layer (not served by any registry).
package app.editor2

import ly.img.android.pesdk.utils.ThreadUtils

/**
 * A render step of the text layer run on the main thread: kind 1 asks for a new frame at once,
 * kind 2 rebuilds the text texture after a short delay (a later schedule replaces a pending one).
 */
class GroupedTask(val renderer: TextLayerRenderer, val kind: Int) : Runnable {

    fun schedule() {
        ThreadUtils.mainHandler.removeCallbacks(this)
        if (kind == 2) {
            ThreadUtils.mainHandler.postDelayed(this, DELAY_MILLIS)
        } else {
            ThreadUtils.mainHandler.post(this)
        }
    }

    override fun run() {
        if (kind == 2) {
            renderer.updateTexture(false)
        } else {
            renderer.requestRender()
        }
    }

    private companion object {
        const val DELAY_MILLIS = 100L
    }
}
