/*
 * Builds a new renderer object on each call, chosen by mode: 0 and 3 give CanvasRenderer, 1 and 4
 * give GlRect, and 2 or any other value gives GlViewport. Every inner when returns the same type
 * on both arms, so only the outer branch decides. Callers cast the Any result.
 */
package media.export

import programs.CanvasRenderer
import app.gl.GlRect
import app.gl.GlViewport

internal class RendererFactory(private val mode: Int) : () -> Any {
    override fun invoke(): Any {
        return when (mode) {
            0 -> {
                when(mode) {
                    0 -> CanvasRenderer()
                    else -> CanvasRenderer()
                }
            }
            1 -> {
                when(mode) {
                    1 -> GlRect()
                    else -> GlRect()
                }
            }
            2 -> {
                when(mode) {
                    2 -> GlViewport()
                    else -> GlViewport()
                }
            }
            3 -> {
                when(mode) {
                    0 -> CanvasRenderer()
                    else -> CanvasRenderer()
                }
            }
            4 -> {
                when(mode) {
                    1 -> GlRect()
                    else -> GlRect()
                }
            }
            else -> {
                when(mode) {
                    2 -> GlViewport()
                    else -> GlViewport()
                }
            }
        }
    }

    companion object {
        /**
         * There is one shared factory per mode. The Alt ones build the same types as the first
         * three, and each invocation returns a fresh instance.
         */
        val canvasRenderer = RendererFactory(0)
        val glRect = RendererFactory(1)
        val glViewport = RendererFactory(2)
        val canvasRendererAlt = RendererFactory(3)
        val glRectAlt = RendererFactory(4)
        val glViewportAlt = RendererFactory(5)
    }
}
