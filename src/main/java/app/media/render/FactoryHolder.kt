/*
 * A zero-argument factory chosen by index: 0 yields null, 1 a new BufferPair, and anything else a
 * new CanvasRenderer; the companion keeps one shared holder per case.
 */
package app.media.render

import app.live.functions.NoArgFunction
import programs.CanvasRenderer
import kotlin.jvm.internal.Lambda

class FactoryHolder(@JvmField val index: Int) : Lambda<Any?>(0), NoArgFunction, () -> Any? {
    override fun invoke(): Any? = when (index) {
        0 -> null
        1 -> BufferPair()
        else -> CanvasRenderer()
    }

    companion object {
        @JvmField
        val NULL_FACTORY = FactoryHolder(0)

        @JvmField
        val POOL_FACTORY = FactoryHolder(1)

        @JvmField
        val DEFAULT_FACTORY = FactoryHolder(2)
    }
}
