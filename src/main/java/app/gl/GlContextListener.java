// Stand-in for the img.ly editor SDK's GL object base class (not served by any registry).
package app.gl;

import app.render.GlThread;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * An object holding GL resources. When a GL thread gets a new context every live object is queued
 * to rebuild its resources there; when the context goes, every object releases them.
 */
public abstract class GlContextListener {
    /**
     * The set holds its listeners weakly, so an object nobody else references drops out on garbage
     * collection and registering never keeps it alive. Iterating the set needs its own monitor,
     * which both Companion methods take.
     */
    private static final Set<GlContextListener> LIVE =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<GlContextListener, Boolean>()));

    public static final Companion Companion = new Companion();

    protected GlContextListener() {
        // Every instance registers itself here. There is no unregister call; entries leave only
        // through the weak keys.
        LIVE.add(this);
    }

    /** Called on the GL thread after its context was recreated; nothing to rebuild by default. */
    public void onRebound() {
    }

    /** Called on the GL thread before its context goes away. */
    public abstract void onRelease();

    /**
     * This method is final, so subclasses change rebound behaviour only through onRebound.
     */
    public final void reboundGlContext(GlThread thread) {
        onRebound();
    }

    public final void releaseGlContext() {
        onRelease();
    }

    /** Context events of a GL thread, passed on to every live object. */
    public static final class Companion {
        private Companion() {
        }

        public void onGlContextCreated(GlThread thread) {
            synchronized (LIVE) {
                // Nothing is rebound here; the live listeners are only added to the thread's
                // reboundQueue. Holding LIVE's monitor keeps addAll's iteration from racing new
                // registrations.
                thread.reboundQueue.addAll(LIVE);
            }
        }

        public void onGlContextReleased(GlThread thread, boolean terminate) {
            GlContextListener[] listeners;
            synchronized (LIVE) {
                // The listeners are copied under the monitor and released outside it. Release code
                // that creates listeners then can't disturb the iteration, and other threads
                // aren't blocked during GL work.
                listeners = LIVE.toArray(new GlContextListener[0]);
            }
            for (GlContextListener listener : listeners) {
                listener.releaseGlContext();
            }
        }
    }
}
