/*
 * Turns the editor's load source into the first texture of the render chain. glSetup creates an
 * ImageRequest, whose listener calls updateSourceTexture, and a context-wide square preview
 * texture. updateSourceTexture points that request at the loaded image, or at a broken-file
 * drawable, and re-arms preload tracking. doOperation either returns a texture that was already
 * requested as source, or draws the requested region into a fresh frame buffer texture. In preview
 * mode each pass also draws a square crop into the preview texture. sourceLoaded, textureRequested
 * and preloadPending carry state between passes, so SOURCE_PRELOADED is dispatched once per re-arm
 * after a successful draw with a loaded source.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.opengl.GLES20
import ly.img.pool.PooledRect
import app.gl.ContextLocal
import kotlin.math.min
import kotlin.math.roundToInt
import app.gl.GlRect
import ly.img.android.pesdk.R
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import app.render.request.RenderEvent
import app.render.request.Request
import app.media.render.FrameInfo
import app.media.render.ImageRequest
import app.media.render.RenderTexture

open class RoxLoadOperation : RoxGlOperation() {

    private lateinit var sourceTileTexture : ImageRequest
    /**
     * Set in onRelease and cleared again by the next preview-mode pass of doOperation.
     */
    private var released : Boolean = false
    /**
     * While false, every non-preview pass is flagged incomplete; video sources reset it to false.
     */
    private var sourceLoaded : Boolean = false
    /**
     * Marks that a pass returned a requested source texture, so the next drawing pass recomputes
     * sourceLoaded from the real texture state.
     */
    private var textureRequested : Boolean = false
    private var preloadPending : Boolean = true
    override fun getEstimatedMemoryConsumptionFactor(): Float = 1F

    private val loadState: LoadState by lazy { stateHandler.getStateModel(LoadState::class.java) }
    val editorSaveState: EditorSaveState by lazy { stateHandler.getStateModel(EditorSaveState::class.java) }
    private val loadSettings: LoadSettings by lazy { stateHandler.getStateModel(LoadSettings::class.java) }

    companion object {
        /**
         * Shared per GL context and null until glSetup creates it; preview draws are skipped while
         * it is null.
         */
        private var previewTexture : RenderTexture? by ContextLocal { null }
    }

    private val previewShape : GlRect by SetupDelegate(this) { GlRect() }

    fun updateSourceTexture() {
        // The lateinit check keeps calls made before glSetup from throwing; a null source leaves
        // everything unchanged.
        if (!::sourceTileTexture.isInitialized || loadSettings.source == null) return

        when (loadState.sourceType) {
            LoadState.SourceType.BROKEN -> {
                // A broken source shows the placeholder drawable but leaves sourceLoaded as it
                // was.
                sourceTileTexture.setImageSource(ImageSource.create(R.drawable.imgly_broken_or_missing_file))
            }
            LoadState.SourceType.VIDEO -> {
                sourceLoaded = false
            }
            else -> {
                sourceLoaded = true
                val source = ImageSource.create(loadSettings.source)
                val exporting = editorSaveState.dirty
                sourceTileTexture.setImageSource(source)
                // Once true, doOperation stops flagging itself dirty after each pass.
                canCache = true
            }
        }
        // Every branch re-arms the preload event, including the video branch, which changes no
        // image.
        preloadPending = true
    }

    override fun doOperation(requested: RenderEvent): FrameInfo {
        val request = requested as Request

        val sourceTexture = sourceTextureAsRequestedOrNull(requested)
        if (sourceTexture != null) {
            textureRequested = true
            if (request.isPreviewMode) {
                val preview = previewTexture
                if (preview != null) {
                    // The shorter side becomes the square size: a 1200x800 sample gives 800, and
                    // bounds are reshaped to that square without rotation.
                    val bounds = PooledRect.obtainWithInts(0, 0, request.sampleWidth, request.sampleHeight)
                    val squareSize = min(bounds.width(), bounds.height())
                    bounds.setRectAt(squareSize, squareSize, 0)
                    bounds.setRotation(0)
                    preview.drawBlended(sourceTexture, bounds, request.sampleWidth, request.sampleHeight, 0, true, 0)
                    bounds.recycle2()
                }
            }
            return sourceTexture
        }

        if (!request.isPreviewMode && !sourceLoaded) {
            flagAsIncomplete()
        }

        if (textureRequested) {
            textureRequested = false
            // Only an IMAGE source with an existing texture counts as loaded, so broken and video
            // sources stay unloaded here.
            sourceLoaded = sourceTileTexture.texture != null && loadState.sourceType == LoadState.SourceType.IMAGE
        }

        if (!request.isPreviewMode) {
            // Non-preview passes retry loading the source when the request has no texture yet.
            if (sourceTileTexture.texture == null) {
                updateSourceTexture()
            }
        } else if (released) {
            released = false
        }

        val frameBufferTexture = RenderTexture.obtain(request.sampleWidth, request.sampleHeight)
        frameBufferTexture.setFilterAndWrap(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE)
        val region = request.region
        // A failed draw flags the result incomplete instead of dispatching the preload event.
        val success = sourceTileTexture.drawRegion(region, frameBufferTexture, !request.isPreviewMode)

        if (!success) {
            flagAsIncomplete()
        } else if (preloadPending && sourceLoaded) {
            preloadPending = false
            loadState.dispatchEvent("LoadState.SOURCE_PRELOADED", false)
        }

        if (request.isPreviewMode) {
            val preview = previewTexture
            if (preview != null) {
                val bounds = PooledRect.obtain()
                bounds.copyFrom(region)
                val squareSize = min(bounds.width(), bounds.height())
                bounds.setRectAt(squareSize, squareSize, 0)
                bounds.setRotation(0)
                sourceTileTexture.drawRegion(bounds, preview, false)
                bounds.recycle2()
            }
        }

        // Until an image source has been set, each pass asks to be rendered again.
        if (!canCache) {
            flagAsDirty()
        }
        return frameBufferTexture
    }

    /**
     * Creates the texture objects only on the first call; returns true only when the source type
     * is already known and has been applied.
     */
    override fun glSetup(): Boolean {
        var immediateBindingRequest = false
        if (!::sourceTileTexture.isInitialized) {
            sourceTileTexture = ImageRequest().apply {
                listener = { updateSourceTexture() }
            }
            // The preview side is uiDensity times 72, rounded to whole pixels.
            previewTexture = RenderTexture((uiDensity * 72).roundToInt(), (uiDensity * 72).roundToInt()).apply {
                setFilterAndWrap(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE)
            }
        }

        if (loadState.sourceType != LoadState.SourceType.UNKNOWN) {
            updateSourceTexture()
            immediateBindingRequest = true
        }

        return immediateBindingRequest
    }

    override fun onRelease() {
        super.onRelease()
        // Only the flag is recorded here; it is reset on the next preview pass.
        released = true
    }


}
