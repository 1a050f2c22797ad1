/*
 * A typed factory that gives a fresh GlRect per call, used for the watermark quad.
 */
package ly.img.android.pesdk.backend.operator.rox

import kotlin.jvm.internal.Lambda
import app.gl.GlRect

object GlRectFactory2 : Lambda<GlRect>(0), () -> GlRect {
    override fun invoke() = GlRect()
}
