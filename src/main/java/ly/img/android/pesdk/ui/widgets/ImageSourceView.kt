/*
 * ImageView that funnels every image setter into setContent as an ImageSourceParams. Bitmaps,
 * resource ids and drawables are shown at once. A dynamic ImageSource is kept as pendingContent
 * and handed to sourceLoader, which is invalidated again when the view first gets a size. On
 * attach and detach, the view registers and unregisters itself with the imageProvider of the
 * ProviderState, when the context provides a StateHandler.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.settingslist.StateHandler
import authorization.ExportListener
import editor.base.EditorContext
import loaders.SourceLoaderIds
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.ProviderState
import ly.img.android.pesdk.backend.model.state.manager.`StateHandler$StateHandlerNotFoundException`
import ly.img.android.pesdk.utils.ThreadUtils
import app.editor2.FontLoadTask

open class ImageSourceView(
    context: Context, attrs: AttributeSet?,
) : AppCompatImageView(context, attrs) {
    /**
     * Last params passed to setContent; a new image source equal to its source is not reloaded.
     */
    @Volatile
    private var currentContent: ImageSourceParams? = null

    /**
     * Non-null only while a dynamic image source waits for the loader; every other branch clears
     * it.
     */
    @Volatile
    @JvmField
    internal var pendingContent: ImageSourceParams? = null

    @JvmField
    var nextIndex: Int = 0

    /**
     * When true, the old image stays on screen while a dynamic source loads, instead of being
     * cleared.
     */
    var lazyUpdate: Boolean = false

    private val sourceType = this.context.let {
        if (it is EditorContext) it.assetConfig.getConfigType() else ExportListener.UNKNOWN
    }


    internal val sourceLoader = run {
        // The id cycles through 0..7 across all views, so 7 wraps to 0, and the number goes into
        // the loader's name.
        SourceLoaderIds.lastId = (SourceLoaderIds.lastId + 1) % 8
        FontLoadTask(
            "ImageSourceView-SourceLoader-" + SourceLoaderIds.lastId + System.identityHashCode(null),
            3,
            this
        )
    }
    private fun setContent(content: ImageSourceParams) {
        // The first matching branch wins: bitmap, then resource id, then drawable, then image
        // source. Params that match none, such as a null bitmap, leave the shown image unchanged
        // but still become currentContent.
        when {
            content.bitmap != null -> {
                pendingContent = null
                super.setImageBitmap(content.bitmap)
            }

            /** Keep an eye on super. calls */
            content.offset != 0 -> {
                pendingContent = null
                super.setImageResource(content.offset)
            }

            content.drawable != null -> {
                pendingContent = null
                super.setImageDrawable(content.drawable)
            }

            content.imageSource != currentContent?.imageSource && null != content.imageSource -> {
                content.also {
                    // A dynamic source is shown later by the loader; a static one is set right
                    // away from its resource id.
                    if (it.isDynamic) {
                        pendingContent = it
                        if (!lazyUpdate) {
                            super.setImageDrawable(null)
                        }
                        sourceLoader.invalidate()
                    } else {
                        pendingContent = null
                        super.setImageResource(it.imageSource!!.resourceId)
                    }
                }
            }
        }

        currentContent = content
    }

    private fun setContentFromWorker(result: ImageSourceParams) {
        ThreadUtils.runOnMainThread { setContent(result) }
    }

    /**
     * Null when the context has no StateHandler; the attach and detach hooks then do nothing.
     */
    val stateHandler: StateHandler? = try {
        StateHandler.fromContext(context)
    } catch (e: `StateHandler$StateHandlerNotFoundException`) {
        null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        stateHandler?.run {
            val providerState = getState(ProviderState::class)
            val imageProvider = providerState.imageProvider
            imageProvider.attachView(this@ImageSourceView)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stateHandler?.run {
            val providerState = getState(ProviderState::class)
            val imageProvider = providerState.imageProvider
            imageProvider.detachView(this@ImageSourceView, false)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Only the step from no size (both old sides at most 0) to a positive size restarts the
        // loader for waiting content.
        if (oldw <= 0 && oldh <= 0 && w > 0 && h > 0 && pendingContent != null) {
            /** We need to re-trigger the content set */
            sourceLoader.invalidate()
        }
    }


    /** Keep an eye on super. calls */
    override fun setImageBitmap(bitmap: Bitmap?) {
        setContent(ImageSourceParams(this, 0, 0, bitmap, null, null, 27))
    }

    override fun setImageResource(idResource: Int) {
        setContent(ImageSourceParams(this, 0, idResource, null, null, null, 29))
    }

    override fun setImageDrawable(drawable: Drawable?) {
        setContent(ImageSourceParams(this, 0, 0, null, drawable, null, 23))
    }

    fun setImageSource(source: ImageSource?) {
        // The source gets this view's context before it is wrapped.
        source?.setContext(context)
        setContent(ImageSourceParams(this, 0, 0, null, null, source, 15))
    }

    companion object {
        /** Shows [content] in [view] now, once the view's size is known. */
        @JvmStatic
        fun applyContentDirectly(content: ImageSourceParams, view: ImageSourceView) = view.setContent(content)
    }
}
