package app.media.render

import kotlin.reflect.KProperty

/**
 * Gives access to the pool instance kept for the current EGL surface.
 */
class FrameBufferPool {
    /**
     * Both properties are delegated, so the values come from the holders and are not stored here.
     */
    private val poolInstance: BufferPair by FrameBufferTexture.POOL
    private val currentFrameBuffer by FrameBufferTexture.CURRENT

    /**
     * Returns the pool instance of the current EGL surface, created by the holder's factory on first use.
     */
    fun acquire(): BufferPair = poolInstance

    companion object {
        /** The two delegated properties above, in order, for Java code that reads the values directly. */
        @JvmField
        val PROPERTIES: Array<KProperty<*>> = arrayOf(FrameBufferPool::poolInstance, FrameBufferPool::currentFrameBuffer)
    }
}
