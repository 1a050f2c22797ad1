// Stand-in for the img.ly editor SDK's render surface contract (not served by any registry).
package surface;

/** A surface the operator draws into; asked for a new frame when an operation becomes dirty. */
public interface RenderSurface {
    /** Schedules a new frame; force renders even when nothing is known to have changed. */
    void requestRender(boolean force);
}
