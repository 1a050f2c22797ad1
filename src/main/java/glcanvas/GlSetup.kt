// Stand-in for the img.ly editor SDK's GL setup helpers (not served by any registry).
package glcanvas

import android.opengl.GLES20
import app.gl.GlProgram

/** Small GL state helpers of the layer renderers. */
object GlSetup {
    /** Makes [program] current and activates texture unit 0 for the texture it samples. */
    @JvmStatic
    fun attachTexture(program: GlProgram, textureHandle: Int) {
        program.use()
        // Selecting unit 0 after use() means a glBindTexture that follows binds to unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
    }
}
