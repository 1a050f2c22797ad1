package ly.img.android.pesdk.backend.layer.base

import android.graphics.Canvas
import android.graphics.Rect
import androidx.annotation.Keep
import layers.LayerHandler
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.utils.TouchEvent
import ly.img.pool.PooledMatrix
import authorization.SdkContext
import app.settingslist.StateHandler
import app.settingslist.StateHandlerSettable

/**
 * Base for editor layers; attach and detach are final so the attached flag and the layer
 * registration with the state handler always change together.
 */
abstract class LayerBase @Keep constructor(stateHandler: StateHandler) : StateHandlerSettable, LayerHandler {
    // The handler interfaces are Java, whose accessors a Kotlin property cannot override.
    private var boundStateHandler: StateHandler = stateHandler

    final override fun getStateHandler(): StateHandler = boundStateHandler

    final override fun setStateHandler(stateHandler: StateHandler) {
        boundStateHandler = stateHandler
    }

    val showState: EditorShowState by lazy { stateHandler.getStateModel(EditorShowState::class.java) }
    val displayDensity = SdkContext.getResources().displayMetrics.density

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
     * Resume clears suspended and pause sets it.
     */
    override fun onResume() {
        suspended = false
    }

    override fun onPause() {
        suspended = true
    }

    /**
     * Idempotent: a second attach returns false and neither calls onAttachedToUI nor adds the
     * layer again.
     */
    final override fun attach(): Boolean = if (!attached) {
        attached = true
        // The UI callback runs before the layer is added to the state handler.
        onAttachedToUI(stateHandler = stateHandler)
        stateHandler.addLayer(this)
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
        stateHandler.removeLayer(this)
        onDetachedFromUI(stateHandler = stateHandler)
        true
    } else {
        false
    }

    // imgly-b: members the layers use (helper calls of the settings, surface, render request)

    /** Image-to-view matrix of the layer's surface, taken again whenever the bounds change. */
    @JvmField
    var transformation: PooledMatrix = PooledMatrix.obtainPermanent()

    @JvmField
    var isSelected: Boolean = false

    @JvmField
    var isReadyToRender: Boolean = false

    @JvmField
    var holdTextureUpdates: Boolean = false

    /** True for a layer rendered without an editor view (export); such a layer keeps no texture. */
    @JvmField
    var isHeadlessRenderer: Boolean = false

    val uiDensity: Float
        get() = displayDensity

    /** The show state the layer is drawn on: its image rect, visible area and transformation. */
    fun getSurfaceArea(): EditorShowState = showState

    /** Marks the preview as dirty, so the GL view renders a new frame. */
    fun requestRender() {
        showState.dispatchEvent("EditorShowState.PREVIEW_DIRTY", false)
    }

    open fun draw(canvas: Canvas) {
        onDraw(canvas)
    }

    open fun stateChanged(state: EditorShowState) {
    }

    open fun onUpdateBounds(rect: Rect) {
    }

    open fun onMotionEvent(event: TouchEvent) {
    }

    open fun hitTest(event: TouchEvent): Boolean = false

    open fun isActive(): Boolean = isSelected

    open fun isSelectable(): Boolean = false

    override fun setImageSize(width: Int, height: Int) {
    }

    override fun setStageRect(stageRect: Rect) {
        onUpdateBounds(stageRect)
    }

    override fun setStageSize(width: Int, height: Int) {
    }

    override fun setImageRect(imageRect: Rect) {
    }

    override fun onActivated() {
        isSelected = true
        invalidateOverlay()
    }

    override fun onDeactivated() {
        isSelected = false
        invalidateOverlay()
    }

    override fun onStateHandlerAttached() {
    }

    // w5-editor2:
    /** True for a layer that draws on the UI overlay; its changes invalidate the overlay too. */
    @JvmField
    var willDrawUi: Boolean = false
}
