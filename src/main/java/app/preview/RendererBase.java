/*
 * A base for layers that draw UI. It tracks the stage rectangle and a permanent pooled copy of the
 * show state's transform. setShowState copies the matrix and then redraws the overlay.
 * Deactivation clears the selection and also redraws the overlay.
 */
package app.preview;

import app.settingslist.StateHandler;

import android.graphics.Rect;

import ly.img.android.pesdk.backend.layer.base.LayerBase;
import ly.img.android.pesdk.backend.model.state.EditorShowState;

import ly.img.pool.PooledMatrix;

public abstract class RendererBase extends LayerBase {

    public RendererBase(StateHandler stateHandler) {
        super(stateHandler);
        // Marks the layer as one that draws UI.
        this.willDrawUi = true;
    }

    /**
     * obtainPermanent gives a matrix owned for the layer's whole life; setShowState overwrites it
     * in place instead of swapping in a new one.
     */
    public final PooledMatrix stateReference = PooledMatrix.obtainPermanent();
    public final Rect bounds = new Rect();

    @Override
    public final boolean isSelectable() {
        return true;
    }

    @Override
    public final void setStageSize(int width, int height) {
        // The bounds always start at the origin: a 1080 by 1920 stage gives Rect(0, 0, 1080,
        // 1920).
        this.bounds.set(0, 0, width, height);
    }

    public void setShowState(EditorShowState state) {
        PooledMatrix editorShowStateMatrix = state.getTransformMatrix();
        this.stateReference.set(editorShowStateMatrix);
        // The temporary from getTransformMatrix is recycled after the copy, and only then is the
        // overlay invalidated.
        editorShowStateMatrix.recycle2();
        invalidateOverlay();
    }

    /** Puts the layer back to its first state; subclasses reset what they show. */
    public void reset() {
    }

    /** Shows the layer; subclasses lay out what they show. */
    public void show() {
    }

    @Override
    public void onDeactivated() {
        this.isSelected = false;
        invalidateOverlay();
    }

}
