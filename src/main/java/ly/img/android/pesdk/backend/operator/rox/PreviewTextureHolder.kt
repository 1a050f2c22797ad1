/*
 * Holds a frame-buffer texture that must be assigned before it is read; an earlier read throws
 * IllegalStateException.
 */
package ly.img.android.pesdk.backend.operator.rox

import kotlin.properties.Delegates
import app.media.render.RenderTexture as GlFrameBufferTexture

class PreviewTextureHolder {
    var previewTexture: GlFrameBufferTexture by Delegates.notNull()
}
