/*
 * Applies a rectangle with glViewport and stacks enabled viewports through one slot in
 * viewportStorage keyed by STATE_KEY. enable records itself as current and, with linkParent,
 * remembers the previous current viewport as its parent; disable clears the slot and re-enables
 * that parent. Enable and disable calls must nest, and a disable on a viewport that is not enabled
 * only logs an error.
 */
package app.gl;

import kotlin.reflect.KProperty;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Log;

/**
 * The [GlViewport] is the Area on a [android.graphics.SurfaceTexture] where openGL draws.
 */
public final class GlViewport {
    /**
     * Always anchored at 0,0 by setSize; its size goes to glViewport.
     */
    public final Rect bounds;
    public boolean isEnabled;
    /**
     * The viewport that was current when this one was enabled with linkParent; without linkParent
     * it keeps its earlier value.
     */
    public GlViewport parent;
    public static final ContextLocal viewportStorage;
    public static final ViewportStateHolder STATE_KEY;

    /**
     * @param width width of the viewport
     * @param height height of the viewport
     */
    public final void setSize(int width, int height) {
        Rect rect = this.bounds;
        rect.set(0, 0, width, height);
    }

    /**
     * Enables the viewport
     */
    public final void enable(boolean linkParent) {
        if (!this.isEnabled) {
            this.isEnabled = true;
            KProperty[] delegates;
            if (linkParent) {
                delegates = ViewportStateHolder.delegates;
                // The previous viewport is marked disabled without any GL call, so the enable in
                // disable later passes its isEnabled check.
                GlViewport parent = (GlViewport) viewportStorage.getValue(STATE_KEY, delegates[0]);
                if (parent != null) {
                    parent.isEnabled = false;
                } else {
                    parent = null;
                }

                this.parent = parent;
            }

            GLES20.glViewport(this.bounds.left, this.bounds.top, this.bounds.width(), this.bounds.height());
            delegates = ViewportStateHolder.delegates;
            viewportStorage.setValue(STATE_KEY, this, delegates[0]);
        }
    }


    /**
     * Disables the viewport and restores the parent viewport, if any
     */
    public final void disable() {
        if (this.isEnabled) {
            this.isEnabled = false;
            KProperty[] delegates = ViewportStateHolder.delegates;
            viewportStorage.setValue(STATE_KEY, null, delegates[0]);
            GlViewport parentViewport = this.parent;
            if (parentViewport != null) {
                // enable(false) leaves the parent's own parent link intact, so deeper nesting
                // unwinds one level per disable.
                parentViewport.enable(false);
                viewportStorage.setValue(STATE_KEY, parentViewport, delegates[0]);
            }
        } else {
            Log.e("PESDK", "You tried to disable GlViewport in wrong order");
        }
    }

    public GlViewport() {
        super();
        this.bounds = new Rect();
    }
    // w5-rox-render:
    /** The viewport enabled last in the current GL context, or null. */
    public static GlViewport getCurrent() {
        return (GlViewport) viewportStorage.getValue(STATE_KEY, ViewportStateHolder.delegates[0]);
    }

    static {
        STATE_KEY = new ViewportStateHolder();
        ContextLocal storage = new ContextLocal(ContextLocalFactory.fallbackFactory);
        viewportStorage = storage;
    }
}
