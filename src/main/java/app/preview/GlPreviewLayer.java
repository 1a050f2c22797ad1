/*
 * A preview layer drawn through a subclass's draw method. l and q set the inherited flag i to
 * false and true, and each then calls release.
 */
package app.preview;

import app.settingslist.StateHandler;

import kotlin.jvm.internal.Intrinsics;

import app.render.request.RenderEvent;

public abstract class GlPreviewLayer extends PreviewLayer {

    public GlPreviewLayer(StateHandler stateHandler) {
        super(stateHandler);
        Intrinsics.checkNotNullParameter(stateHandler, "stateHandler");
    }

    public abstract void draw(RenderEvent event);

    /**
     * Both flags start true, so the first pass updates and redraws.
     */
    public boolean needsUpdate = true;
    public boolean needsRedraw = true;

    public boolean isVisible() {
        return true;
    }

    public void requestRender() {

    }

    @Override
    public final void l() {
        this.i = false;
        release();
    }

    @Override
    public final void q() {
        this.i = true;
        release();
    }
    /**
     * StateResetLayer sets needsUpdate and needsRedraw on its layer when the GL context is
     * released or rebound.
     */
    public StateResetLayer stateReset;

    public void onPrepare() {
    }

    @Override
    public final void finalize() {
    }

}
