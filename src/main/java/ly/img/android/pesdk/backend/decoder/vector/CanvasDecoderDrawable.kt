package ly.img.android.pesdk.backend.decoder.vector

import android.content.Context
import app.settingslist.StateHandler
import app.settingslist.StateHandlerSettable
import ly.img.android.pesdk.backend.model.state.AssetConfig
import image.ImageSize

/**
 * A drawable that can be uses in a [android.graphics.Canvas].
 */
abstract class CanvasDecoderDrawable(
    val context: Context? = null
) : StateHandlerSettable {
    /**
     * The StateHandler of this drawable.
     * It is only set during construction when a context is given and it can be found there.
     */
    final override lateinit var stateHandler: StateHandler
    /**
     * Reading this before stateHandler has been set, by the constructor or by bindStateHandler,
     * throws UninitializedPropertyAccessException. Once read, the holder is kept, so a later
     * bindStateHandler does not change it.
     */
    private val assetsLazy by lazy { stateHandler.getStateHolder(AssetConfig::class.java) }
    /**
     *  Lazy implementation of [calculateSize] that saves the size for all next calls.
     */
    private val sizeLazy by lazy { calculateSize() }
    /**
     * Use this to get the Size of this Drawable.
     */
    val size get() = sizeLazy
    /**
     * Use this to get the Assets.
     */
    val assets get() = assetsLazy as AssetConfig

    /**
     * Implementation for [size].
     */
    abstract fun calculateSize(): ImageSize

    /**
     * Use this to draw to a Canvas.
     */
    abstract fun draw(canvas: android.graphics.Canvas)

    /**
     * Without a context, or when the lookup throws, stateHandler stays unset and bindStateHandler
     * must be called before assets is used.
     */
    init {
        if (context != null) {
            try {
                stateHandler = StateHandler.findInViewContext(context)
            } catch (ex: Exception) {
                // The lookup failure is only logged so construction still succeeds.
                ex.printStackTrace()
            }
        }
    }

    /**
     * This method can be use to set a [StateHandler] manually.
     */
    open fun bindStateHandler(stateHandler: StateHandler) {
        this.stateHandler = stateHandler
    }
}
