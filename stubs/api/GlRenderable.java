// Stand-in for the img.ly editor SDK's GL render thread type (not served by any registry).
package api;

/** A thread that owns a GL context and runs GL work. */
public interface GlRenderable {
}
