/*
 * Runs one of two render actions on a GlRenderer, chosen by the action code. Action 0 is a guarded
 * single-frame pass: it runs only if a render was scheduled, renders and flushes when on screen
 * with a ready render state, renders off screen only when background rendering is allowed, and
 * always hands the render state back in finally. Any other action code calls render(true).
 */
package app.render;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class GlTask implements Runnable {
    // Selects which task run() performs
    public final int action;
    public final GlRenderer owner;

    public GlTask(GlRenderer glRenderer, int action) {
        this.action = action;
        this.owner = glRenderer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0: {
                GlRenderer renderer = this.owner;
                Intrinsics.checkNotNullParameter(renderer, "this$0");
                // The atomic true-to-false swap lets only one queued task act per scheduling; a
                // second task for the same request finds false and does nothing.
                if (renderer.renderScheduled.compareAndSet(true, false)) {
                    try {
                        if (renderer.onScreen) {
                            if (renderer.renderState.isReady()) {
                                if (renderer.canRender()) {
                                    // Clearing the flag before renderFrame means the finally block
                                    // releases the context only if the flag is set again while the
                                    // frame renders.
                                    renderer.contextNeedsRelease.set(false);
                                    renderer.renderFrame();
                                    renderer.renderState.flush();
                                } else {
                                    GlRenderer.releaseContext(renderer);
                                }
                            } else {
                                GlRenderer.releaseContext(renderer);
                            }
                        } else if (renderer.getAllowBackgroundRender() && renderer.canRender()) {
                            // The off-screen path renders without flushing renderState.
                            renderer.renderFrame();
                        }
                    } catch (IllegalStateException e) {
                        // The exception is logged and swallowed, so the finally block still hands
                        // back the render state.
                        Log.e("IMGLY", "eglSurfaceHandler is already enabled", e);
                    } finally {
                        // The render state is handed back on every path, also when rendering failed
                        RenderState renderState = renderer.renderState;
                        if (renderState.ready) {
                            renderState.release();
                            if (renderer.contextNeedsRelease.compareAndSet(true, false)) {
                                GlRenderer.releaseContext(renderer);
                            }
                        } else if (renderer.getAllowBackgroundRender()) {
                            GlRenderer.releaseContext(renderer);
                        }
                    }
                }
                return;
            }
            // Action 1 and every other action value take the same path.
            case 1: {
                GlRenderer renderer = this.owner;
                Intrinsics.checkNotNullParameter(renderer, "this$0");
                renderer.render(true);
                return;
            }
            default: {
                GlRenderer renderer = this.owner;
                Intrinsics.checkNotNullParameter(renderer, "this$0");
                renderer.render(true);
                return;
            }
        }
    }
}
