// Stand-in for the img.ly editor SDK's UI layer contract (LayerI; not served by any registry).
package layers

/**
 * A layer the editor view attaches: besides the layer helper calls of its settings it learns
 * viewport changes, pause and resume, and is attached to or detached from the UI.
 */
interface LayerHandler : layer.LayerHandler {
    fun onViewportChanged(viewPort: Int, zoomScale: Int)

    fun onResume()

    fun onPause()

    fun attach(): Boolean

    fun detach(): Boolean
}
