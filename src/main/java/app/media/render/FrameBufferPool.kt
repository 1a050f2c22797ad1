package app.media.render

/**
 * Gives access to the pool instance kept for the current EGL surface.
 */
object FrameBufferPool {
    /**
     * Both properties are delegated, so the values come from the holders and are not stored here.
     */
    private val poolInstance: BufferPair by FrameBufferTexture.POOL
    private val currentFrameBuffer by FrameBufferTexture.CURRENT

    /**
     * Returns the pool instance of the current EGL surface, created by the holder's factory on first use.
     */
    @JvmStatic
    fun acquire(): BufferPair = poolInstance
}
