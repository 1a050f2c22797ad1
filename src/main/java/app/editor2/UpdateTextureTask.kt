// Stand-in for the img.ly editor SDK's text texture task of the text layer (not served by any registry).
package app.editor2

import android.graphics.Color
import android.graphics.PorterDuff
import ly.img.android.pesdk.utils.ThreadUtils

/**
 * Draws the text layer's current layout into its canvas texture at the pending texture size, then
 * marks the layer for a redraw. Run directly (synchronous update) or queued on the worker with [c].
 */
class UpdateTextureTask(val name: String, val kind: Int, val renderer: TextLayerRenderer) : Runnable {

    /** Queues the task on the editor's worker. */
    fun c() {
        ThreadUtils.getWorker().addTask(this)
    }

    override fun run() {
        val texture = renderer.glTexture
        val layoutInfo = renderer.textLayout.layoutInfo
        val bounds = layoutInfo.obtainBounds()
        val width = renderer.pendingTextureSize[0]
        val height = renderer.pendingTextureSize[1]
        try {
            if (width <= 0 || height <= 0 || bounds.width() <= 0f || bounds.height() <= 0f) return
            texture.resize(width, height)
            texture.lock.lock()
            val canvas = try {
                texture.surface?.lockCanvas(null)
            } catch (e: Exception) {
                null
            }
            if (canvas == null) {
                texture.lock.unlock()
                return
            }
            texture.canvas = canvas
            try {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                canvas.scale(width / bounds.width(), height / bounds.height())
                renderer.drawTextLines(canvas, renderer.settings.stickerConfig, layoutInfo)
            } finally {
                texture.unlockCanvas()
            }
            renderer.needsRedraw = true
        } finally {
            bounds.recycle2()
            renderer.isUpdating = false
            if (renderer.pendingRedraw) {
                renderer.pendingRedraw = false
                ThreadUtils.runOnMainThread { renderer.updateTextLayout(false) }
            }
            renderer.requestRender()
        }
    }
}
