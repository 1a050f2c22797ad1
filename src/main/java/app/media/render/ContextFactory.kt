/*
 * A zero-argument function reference to the TextureProgram constructor; each invoke builds a fresh
 * instance, and FACTORY is the one shared reference with arity 0.
 */
package app.media.render

import app.live.functions.NoArgFunction
import programs.TextureProgram as GlContext
import kotlin.jvm.internal.FunctionReferenceImpl

class ContextFactory(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags), NoArgFunction, () -> Any? {

    override fun invoke(): Any = GlContext()

    companion object {
        @JvmField
        val FACTORY = ContextFactory(0, GlContext::class.java, "<init>", "<init>()V", 0)
    }
}
