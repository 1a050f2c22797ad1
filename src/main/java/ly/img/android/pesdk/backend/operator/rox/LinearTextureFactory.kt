/*
 * Supplies a new GlImageTexture per call, set to GL_LINEAR filtering and GL_CLAMP_TO_EDGE wrapping
 * on both axes, so scaled images are interpolated and their edges are not repeated.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.opengl.GLES20
import kotlin.jvm.internal.Lambda
import ly.img.android.opengl.textures.GlImageTexture

class LinearTextureFactory(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : Lambda<GlImageTexture>(arity), () -> GlImageTexture {
    override fun invoke() = GlImageTexture().apply { setFilterAndWrap(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE) }
}
