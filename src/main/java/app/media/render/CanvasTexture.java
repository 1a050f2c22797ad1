package app.media.render;

import android.graphics.Canvas;
import android.view.Surface;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Canvas-backed external texture; canvas is non-null only while the canvas is locked, and lock is
 * held for that whole span.
 */
public final class CanvasTexture extends ExternalTexture {

    public Canvas canvas;
    public ReentrantLock lock = new ReentrantLock();

    public CanvasTexture(int width, int height) {
        super(width, height);
    }

    // Posts the locked canvas to the surface, releases the lock and flags the texture for an update.
    public final void unlockCanvas() {
        // A second call finds canvas null and does nothing, so the lock is never released twice.
        if (this.canvas != null) {
            Surface surface = this.surface;
            if (surface != null) {
                surface.unlockCanvasAndPost(this.canvas);
            }
            this.canvas = null;
            this.lock.unlock();
            this.frameAvailable.set(true);
            this.needsUpdate.set(true);
        }
    }

    /** True once a drawn canvas has been posted to the texture. */
    public final boolean hasContent() {
        return this.needsUpdate.get();
    }
}
