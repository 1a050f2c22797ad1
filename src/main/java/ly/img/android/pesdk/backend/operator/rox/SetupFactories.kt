// Stand-in for the img.ly editor SDK's shared GL object factories of render operations (not served by any registry).
package ly.img.android.pesdk.backend.operator.rox

import app.media.render.RenderTexture

/** Factories for GL objects that render operations set up through [SetupDelegate]. */
object SetupFactories {
    /** A frame buffer texture; it takes its real size when first drawn into. */
    val FRAME_BUFFER_TEXTURE: () -> RenderTexture = { RenderTexture(1, 1) }
}
