package ly.img.android.pesdk.backend.operator.rox

import kotlin.jvm.internal.FunctionReferenceImpl
import app.gl.GlRect

object GlRectFactory2 : FunctionReferenceImpl(0, GlRect::class.java, "<init>", "<init>()V", 0), () -> GlRect {
    override fun invoke() = GlRect()
}
