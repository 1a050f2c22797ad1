/*
 * Drives export at the end of the render chain. While EditorSaveState is not dirty, each pass only
 * requests the source texture for the full stage with preview mode off and returns it. Once dirty,
 * the first pass takes the GL render lock unless rendering is headless and picks a saver by source
 * type and output format. Each later pass runs one chunk of saver work, shows any preview frame on
 * screen and flags itself dirty to be called again. When the saver finishes, listeners and the
 * export config callback are notified, dirty is cleared, a gallery entry is unpended on Android Q
 * and later, EXPORT_DONE is dispatched and the lock released. Companion counters let other code
 * ask for low-priority background encoding.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.content.ContentValues
import android.os.Build
import android.provider.MediaStore
import androidx.annotation.Keep
import ly.img.pool.PooledHolder
import ly.img.pool.PooledRect
import app.gl.GlViewport as Viewport
import java.util.concurrent.atomic.AtomicInteger
import app.gl.GlRect
import constant.ExportFormat
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.operator.rox.saver.AbstractRoxSaver
import ly.img.android.pesdk.backend.operator.rox.saver.PngSaveOperation
import ly.img.android.pesdk.backend.operator.rox.saver.RoxSaverJPEG
import ly.img.android.pesdk.backend.operator.rox.saver.RoxSaverVideo
import ly.img.android.pesdk.utils.ThreadUtils
import app.render.request.RenderEvent
import app.render.request.Request
import authorization.SdkContext
import storage.SaveLocation
import app.media.render.FrameInfo

@Keep
open class RoxSaveOperation : RoxGlOperation() {

    override fun getEstimatedMemoryConsumptionFactor(): Float = 0F

    private val loadState: LoadState by lazy { stateHandler.getStateModel(LoadState::class.java) }
    private val showState: EditorShowState by lazy { stateHandler.getStateModel(EditorShowState::class.java) }

    private val saveState: EditorSaveState by lazy { stateHandler.getStateModel(EditorSaveState::class.java) }

    private val saveSettings: SaveSettings by lazy { stateHandler.getStateModel(SaveSettings::class.java) }
    private val editorSaveState: EditorSaveState by lazy { stateHandler.getStateModel(EditorSaveState::class.java) }

    private val screenShape: GlRect by SetupDelegate(this) { GlRect() }
    private val drawToScreenProgram: GlProgramShapeDraw by SetupDelegate(this) { GlProgramShapeDraw() }

    /**
     * Set by onRelease so the next pass can tell the saver that a new GL context exists.
     */
    private var contextLost: Boolean = false
    /**
     * True between taking the render lock and saver setup on the first dirty pass and the release
     * after export finishes.
     */
    private var isStarted: Boolean = false

    /**
     * Keeps an existing saver. Video sources build RoxSaverVideo by reflection with this operation
     * as argument and fall back to the PNG saver if lookup or construction throws. Image sources
     * map JPEG and PNG formats to their savers, and any other format throws.
     */
    private fun initSaver() {
        if (saveState.saver != null) return

        val saver = if (loadState.sourceType == LoadState.SourceType.VIDEO) {
            try {
                RoxSaverVideo::class.java.getConstructor(RoxSaveOperation::class.java).newInstance(this) as AbstractRoxSaver
            } catch (e: Exception) {
                PngSaveOperation(this)
            }
        } else {
            when (editorSaveState.getOutputFormat()) {
                ExportFormat.IMAGE_JPEG -> RoxSaverJPEG(this)
                ExportFormat.IMAGE_PNG -> PngSaveOperation(this)
                else -> throw RuntimeException("Can not save unknown format")
            }
        }
        saveState.saver = saver
    }

    /**
     * Draws only when a preview view is present. The shape is recomputed only when destination is
     * null; otherwise the shape from the last update is drawn.
     */
    fun showTextureInPreview(texture: FrameInfo, destination: PooledRect? = null) {
        val videoPlayer = showState.previewView.get()
        if (videoPlayer != null) {
            if (destination == null) {
                val holder = PooledHolder.obtain()
                val imageRect = showState.obtainImageRect()
                holder.tail.setNext(imageRect)
                holder.tail = imageRect
                val fittedRect = PooledRect.obtain()
                // Fits the image rect's size into the stage size; both rects are chained onto the
                // holder so one recycle call returns them after use.
                PooledRect.fitInto(
                    fittedRect,
                    imageRect.width().toDouble(),
                    imageRect.height().toDouble(),
                    showState.stageRect.width().toDouble(),
                    showState.stageRect.height().toDouble(),
                    true,
                )
                holder.tail.setNext(fittedRect)
                holder.tail = fittedRect
                // flip vertically for the GL coordinate system
                fittedRect.set(fittedRect.left, fittedRect.bottom, fittedRect.right, fittedRect.top)
                // Throws IllegalStateException if no GL viewport is current on this thread.
                val viewportWidth = (Viewport.getCurrent()?.bounds ?: throw IllegalStateException("No current Viewport")).width()
                val viewportHeight = (Viewport.getCurrent()?.bounds ?: throw IllegalStateException("No current Viewport")).height()
                screenShape.updateShape(fittedRect, null, viewportWidth, viewportHeight)
                holder.recycle()
            }
            // Bind, set image, draw and disable attributes must run in this order on the same
            // shape and program.
            screenShape.bindToProgram(drawToScreenProgram)
            drawToScreenProgram.setImage(texture)
            screenShape.draw()
            screenShape.disableAttributes()
        }
    }

    override fun doOperation(requested: RenderEvent): FrameInfo? {
        if (contextLost) {
            contextLost = false
            // After a context loss the saver is told once, on the next pass, before any work runs.
            saveState.saver?.onGlContextCreated()
        }

        if (!editorSaveState.dirty) {
            val request = Request.startRequestFrameInfo(requested)
            request.isPreviewMode = false
            // The region always starts at 0,0 and spans the whole stage rect.
            request.setRegion(PooledRect.obtainWithInts(0, 0, showState.stageRect.width(), showState.stageRect.height()))
            val result = requestSourceAsTexture(request)
            request.release()
            return result
        } else {
            if (!isStarted) {
                isStarted = true
                if (!isHeadlessRendered()) {
                    ThreadUtils.acquireGlRender()
                }
                // Saver setup happens only once per export, after the lock is taken.
                initSaver()
            }

            // A missing saver here means it was cleared while the export was still running, so the
            // pass throws.
            val saver: AbstractRoxSaver = saveState.saver ?: throw RuntimeException("Export Saver lost")

            // Low priority needs all three conditions: the editor is in the background and both
            // companion counters are above zero.
            saver.setLowPriority(!showState.isForeground && instancedForceLowPriority.get() > 0 && backgroundTaskCount.get() > 0)
            val preview = saver.doAChunkOfWork()
            if (preview != null) {
                showTextureInPreview(preview)
            }

            if (saver.isFinished()) {
                saveSettings.saveExportListener()?.onDone()

                if (editorSaveState.exportConfig != null) {
                    // Source, output and settings are captured before posting, so the main-thread
                    // callback gets the values from the moment the export finished.
                    val loadSettings: LoadSettings = editorSaveState.getStateModel(LoadSettings::class.java)
                    val sourceUri = loadSettings.source
                    val outputUri = editorSaveState.outputUri
                    val settingsHolder = editorSaveState.getSettingsHolder()
                    ThreadUtils.runOnMainThread {
                        editorSaveState.exportConfig?.invoke(settingsHolder, sourceUri, outputUri)
                    }
                }

                // Clearing dirty sends the next pass back to the preview branch.
                editorSaveState.dirty = false

                val savedUri = editorSaveState.outputUri
                val saveTo = editorSaveState.getStateModel(SaveSettings::class.java).saveLocation
                // The pending flag is only touched for gallery saves with a known output URI on
                // Android Q or later.
                if (saveTo == SaveLocation.GALLERY_URI && savedUri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // clear the pending flag so the gallery entry becomes visible
                    try {
                        SdkContext.getContext().contentResolver.update(savedUri, ContentValues().apply {
                            put(MediaStore.MediaColumns.IS_PENDING, 0)
                        }, null, null)
                    } catch (e: Throwable) {
                        // DO NOTHING
                    }
                }

                editorSaveState.dispatchEvent("EditorSaveState.EXPORT_DONE", false)
                if (isStarted) {
                    isStarted = false
                    if (!isHeadlessRendered()) {
                        ThreadUtils.releaseGlRender()
                    }
                }
                // Cleared so the next export gets a fresh saver from initSaver.
                saveState.saver = null

            } else {
                // Schedules another pass so the saver can continue with its next chunk.
                flagAsDirty()
            }
            // Export passes produce no frame for later operations.
            return null
        }
    }

    override fun glSetup(): Boolean {
        return true
    }

    override fun onRebound() {
        super.onRebound()
    }

    override fun onRelease() {
        super.onRelease()
        contextLost = true
    }


    companion object {

        /**
         * Raised and lowered in pairs by the acquire and release methods below; a value above zero
         * is one of the conditions for low-priority saving.
         */
        @JvmField val instancedForceLowPriority = AtomicInteger()

        /**
         * Counts running background encodings; backgroundEncodingIsRunning reports whether it is
         * above zero.
         */
        private val backgroundTaskCount = AtomicInteger()

        @JvmStatic
        fun acquireLowPriorityBackgroundEncoding() {
            instancedForceLowPriority.incrementAndGet()
        }

        @JvmStatic
        fun releaseLowPriorityBackgroundEncoding() {
            instancedForceLowPriority.decrementAndGet()
        }

        @JvmStatic
        fun acquireBackgroundEncoding() {
            backgroundTaskCount.incrementAndGet()
        }

        @JvmStatic
        fun releaseBackgroundEncoding() {
            backgroundTaskCount.decrementAndGet()
        }

        @JvmStatic
        fun backgroundEncodingIsRunning(): Boolean {
            return backgroundTaskCount.get() > 0
        }
    }
}
