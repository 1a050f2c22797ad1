// Stand-in for the img.ly editor SDK's per-context frame buffer values (not served by any registry).
package app.media.render

import app.gl.ContextLocal

/** The buffer pool and the bound frame buffer of each GL context. */
object FrameBufferTexture {
    /**
     * Each GL context gets its own BufferPair, built by FactoryHolder.POOL_FACTORY the first time
     * it is read there.
     */
    @JvmField
    val POOL = ContextLocal<BufferPair>(FactoryHolder.POOL_FACTORY)

    /**
     * Each context starts from NULL_FACTORY's value and reads only its own bound texture.
     */
    @JvmField
    val CURRENT = ContextLocal<RenderTexture?>(FactoryHolder.NULL_FACTORY)
}
