package ly.img.android.pesdk.backend.operator.rox

import kotlin.properties.Delegates
import ly.img.android.opengl.textures.GlFrameBufferTexture

class PreviewTextureHolder {
    /**
     * Reading before the first assignment throws IllegalStateException.
     */
    var previewTexture: GlFrameBufferTexture by Delegates.notNull()
}
