// Stand-in for the img.ly editor SDK's full-frame texture drawer (not served by any registry).
package programs;

import app.gl.GlRect;

/** Draws a texture over the whole bound frame buffer with its own quad. */
public class CanvasRenderer extends TextureProgram {
    /**
     * Each renderer gets its own quad when it is created.
     */
    private final GlRect quad = new GlRect();

    /** Uses the program and binds the quad's vertices to it. */
    public final void begin() {
        use();
        quad.bindToProgram(this);
    }

    /**
     * begin must run first so the program is in use and the quad is bound; draw leaves the quad's
     * attributes disabled.
     */
    public final void draw() {
        quad.draw();
        quad.disableAttributes();
    }
}
