// Stand-in for the img.ly editor SDK's AbstractRoxSaver (not served by any registry).
package ly.img.android.pesdk.backend.operator.rox.saver

import app.media.render.FrameInfo
import app.render.request.Request
import app.settingslist.StateHolder
import app.state.saver.ChunkState
import app.state.saver.SetupInitDelegate
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import ly.img.pool.PooledRect

/**
 * Base of the export savers: [doAChunkOfWork] starts the export, then hands out one chunk per
 * call until [processChunk] reports [ChunkState.DONE], then finishes the export.
 */
abstract class AbstractRoxSaver(val saveOperation: RoxSaveOperation) {

    /** GL objects of this saver; they are built again after the GL context was lost. */
    val glObjects: MutableList<SetupInitDelegate<*>> = ArrayList()

    /**
     * Guards startExport, so it runs only on the first call of doAChunkOfWork.
     */
    private var started = false
    /**
     * Once true, doAChunkOfWork returns null at once and does no further work; isFinished reports
     * it.
     */
    private var finished = false
    /**
     * Passed to processChunk. It rises by one only after a PROCESSING result, so chunks are
     * numbered 0, 1, 2 and so on.
     */
    private var chunkIndex = 0
    private var lowPriority = false
    /**
     * Cleared at the start of every chunk, so a texture given to updatePreviewTexture is returned
     * only by the chunk that set it.
     */
    private var previewTexture: FrameInfo? = null

    abstract fun startExport()

    abstract fun startChunkBench()

    abstract fun processChunk(chunkIndex: Int): ChunkState

    abstract fun interruptChunkBench()

    abstract fun finishingExport()

    /**
     * Looks the model up through the save operation's state handler on each call.
     */
    fun <T : StateHolder> getStateModel(clazz: Class<T>): T = saveOperation.stateHandler.getStateModel(clazz)

    fun setLowPriority(lowPriority: Boolean) {
        this.lowPriority = lowPriority
    }

    fun isFinished(): Boolean = finished

    /** The GL context was created again: the saver's GL objects are rebuilt on next use. */
    fun onGlContextCreated() {
        // Only resets each delegate; nothing is rebuilt here.
        for (glObject in glObjects) {
            glObject.reset()
        }
    }

    /** The source rendered for [region] of the image, or null when the source is not ready. */
    fun requestTile(region: PooledRect, scale: Float = 1f): FrameInfo? {
        // A new request rather than a tracked one, set to a full render at the given scale. It is
        // released as soon as the source has answered.
        val request = Request()
        request.isPreviewMode = false
        request.transformationScale = scale
        request.setRegion(region)
        // A null from the source is passed on to the caller unchanged.
        val texture = saveOperation.requestSourceAsTextureOrNull(request)
        request.release()
        return texture
    }

    /** Shows [texture] in the preview while the export runs. */
    fun updatePreviewTexture(texture: FrameInfo) {
        previewTexture = texture
    }

    /** Does one step of the export; returns the texture to show in the preview, if any. */
    fun doAChunkOfWork(): FrameInfo? {
        if (finished) return null
        if (!started) {
            started = true
            startExport()
        }
        previewTexture = null
        // The bench is started before every chunk and interrupted after it, including the chunk
        // that ends the export.
        startChunkBench()
        val state = processChunk(chunkIndex)
        interruptChunkBench()
        // Example: processChunk returns PROCESSING, PROCESSING, then DONE. Indices 0, 1 and 2 are
        // processed, finishingExport runs once, and every later call returns null. Any other state
        // leaves the index as it is, so the same chunk is asked for again on the next call.
        when (state) {
            ChunkState.PROCESSING -> chunkIndex++
            ChunkState.DONE -> {
                finishingExport()
                finished = true
            }
            else -> {}
        }
        return previewTexture
    }
}
