/*
 * A zero-argument factory that returns a new GlProgramShapeDraw on each call, typed loosely as
 * Any?, and described to its base as a constructor reference.
 */
package ly.img.android.pesdk.backend.operator.rox

import kotlin.jvm.internal.FunctionReferenceImpl
import ly.img.android.opengl.programs.GlProgramShapeDraw

object ComposerStateFactory : FunctionReferenceImpl(0, GlProgramShapeDraw::class.java, "<init>", "<init>()V", 0), () -> Any? {
    override fun invoke() = GlProgramShapeDraw()
}
