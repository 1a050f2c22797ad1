/*
 * A GL context listener that marks its preview layer for update and redraw when the context is
 * released or rebound. Only a rebind also asks the layer to render.
 */
package app.preview;

import app.gl.GlContextListener;

public final class StateResetLayer extends GlContextListener {


    public StateResetLayer(GlPreviewLayer state) {
        this.state = state;
    }

    public final GlPreviewLayer state;

    @Override
    public void onRebound() {
        super.onRebound();
        this.state.needsUpdate = true;
        this.state.needsRedraw = true;
        this.state.requestRender();
    }

    @Override
    public void onRelease() {
        this.state.needsUpdate = true;
        this.state.needsRedraw = true;
    }
}
