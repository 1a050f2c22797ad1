package ly.img.android.pesdk.backend.operator.rox

import kotlin.jvm.internal.FunctionReferenceImpl
import ly.img.android.opengl.programs.GlProgramShapeDraw

object ComposerStateFactory2 : FunctionReferenceImpl(0, GlProgramShapeDraw::class.java, "<init>", "<init>()V", 0), () -> GlProgramShapeDraw {
    override fun invoke() = GlProgramShapeDraw()
}
