/*
 * A typed zero-argument factory that gives a fresh GlProgramShapeDraw per call;
 * RoxWatermarkOperation uses it for its shape program.
 */
package ly.img.android.pesdk.backend.operator.rox

import kotlin.jvm.internal.Lambda
import ly.img.android.opengl.programs.GlProgramShapeDraw

object ComposerStateFactory2 : Lambda<GlProgramShapeDraw>(0), () -> GlProgramShapeDraw {
    override fun invoke() = GlProgramShapeDraw()
}
