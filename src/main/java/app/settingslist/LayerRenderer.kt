// Stand-in for the img.ly editor SDK's GL layer contract (not served by any registry).
package app.settingslist

import app.render.request.RenderEvent

/** A layer drawn by the GL renderer: set up once, asked to render each request, reset when its texture goes stale. */
interface LayerRenderer {
    fun initRender()

    fun renderLayer(request: RenderEvent)

    fun resetTexture()

    /**
     * The only call here that answers its caller; the other three only act on the layer.
     */
    fun resetDirtyState(): Boolean
}
