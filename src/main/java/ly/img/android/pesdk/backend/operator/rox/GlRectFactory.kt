/*
 * A constructor-reference style factory that returns a new GlRect on each invocation, typed as
 * Any?.
 */
package ly.img.android.pesdk.backend.operator.rox

import kotlin.jvm.internal.FunctionReferenceImpl
import app.gl.GlRect

object GlRectFactory : FunctionReferenceImpl(0, GlRect::class.java, "<init>", "<init>()V", 0), () -> Any? {
    override fun invoke() = GlRect()
}
