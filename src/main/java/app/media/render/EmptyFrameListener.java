/*
 * Ignores every frame-available callback from a SurfaceTexture and does no work.
 */
package app.media.render;

import android.graphics.SurfaceTexture;

public final class EmptyFrameListener implements SurfaceTexture.OnFrameAvailableListener {
    @Override
    public final void onFrameAvailable(SurfaceTexture texture) {}
}
