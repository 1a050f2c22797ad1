/*
 * A zero-argument function reference to the GlRect constructor; every invoke returns a new GlRect,
 * and FACTORY is the shared reference with no flags set.
 */
package app.media.render

import app.gl.GlRect
import app.live.functions.NoArgFunction
import kotlin.jvm.internal.FunctionReferenceImpl

class RendererFactory(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags), NoArgFunction, () -> Any? {

    override fun invoke(): Any = GlRect()

    companion object {
        @JvmField
        val FACTORY = RendererFactory(0, GlRect::class.java, "<init>", "<init>()V", 0)
    }
}
