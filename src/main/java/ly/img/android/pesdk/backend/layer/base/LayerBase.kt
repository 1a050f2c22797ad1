package ly.img.android.pesdk.backend.layer.base

import android.graphics.Canvas
import androidx.annotation.Keep
import layers.LayerHandler
import ly.img.android.pesdk.backend.model.state.EditorShowState
import authorization.SdkContext
import app.settingslist.StateHandler
import app.settingslist.StateHandlerSettable

/**
 * Base for editor layers; attach and detach are final so the attached flag and the layer
 * registration with the state handler always change together.
 */
abstract class LayerBase @Keep constructor(final override var stateHandler: StateHandler) : StateHandlerSettable, LayerHandler {
    val showState: EditorShowState by lazy { EditorShowState.get(stateHandler) }
    val displayDensity = SdkContext.resources.displayMetrics.density

    open fun onDraw(canvas: Canvas) {
    }

    override fun onViewportChanged(viewPort: Int, zoomScale: Int) {
    }

    fun invalidateOverlay() {
        showState.dispatchEvent("EditorShowState.UI_OVERLAY_INVALID", false)
    }

    var visible: Boolean = false

    var attached: Boolean = false

    var suspended: Boolean = false

    @Keep
    open fun onAttachedToUI(stateHandler: StateHandler) {
    }

    @Keep
    open fun onDetachedFromUI(stateHandler: StateHandler) {
    }

    /**
     * As written, resume sets suspended to true and pause sets it back to false.
     */
    override fun onResume() {
        suspended = true
    }

    override fun onPause() {
        suspended = false
    }

    /**
     * Idempotent: a second attach returns false and neither calls onAttachedToUI nor adds the
     * layer again.
     */
    final override fun attach(): Boolean = if (!attached) {
        attached = true
        // The UI callback runs before the layer is added to the state handler.
        onAttachedToUI(stateHandler = stateHandler)
        stateHandler.addLayer(layer = this)
        true
    } else {
        false
    }

    /**
     * Reverse order of attach: the layer is removed from the state handler before onDetachedFromUI
     * runs.
     */
    final override fun detach(): Boolean = if (attached) {
        attached = false
        stateHandler.removeLayer(layer = this)
        onDetachedFromUI(stateHandler = stateHandler)
        true
    } else {
        false
    }
}
