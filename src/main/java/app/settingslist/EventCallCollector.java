/*
 * Merges the event-call registrations of a class and all its superclasses into one registry. The
 * constructor walks upward from the given class and reads each class's registry from the
 * dispatcher's class-keyed table. It copies synchrony, main-thread and worker-thread calls into
 * its own maps only for event keys not already filled, so subclass entries shadow superclass ones.
 * The first init call found is kept, and a no-op call is used when there is none. The getters
 * return these merged maps themselves.
 */
package app.settingslist;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import callbacks.ActionListener;
import callbacks.CallRegistry;
import kotlin.jvm.internal.Intrinsics;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

public final class EventCallCollector implements CallRegistry {
    /**
     * Each map goes from an event name to its call. All three are filled only in the constructor
     * and are returned directly by the getters, without copying.
     */
    public final HashMap synchronyCalls;
    public final HashMap mainThreadCalls;
    public final HashMap workerThreadCalls;
    public ActionListener initCall;

    public EventCallCollector(Class clazz) {
        this.synchronyCalls = new HashMap();
        this.mainThreadCalls = new HashMap();
        this.workerThreadCalls = new HashMap();
        boolean initCallFound = false;
        // Walks up the class hierarchy; calls registered closer to the given class win.
        while (!Intrinsics.areEqual(clazz.getSimpleName(), "Object") && !Intrinsics.areEqual(clazz.getSimpleName(), "Any")) {
            // A class without a registry is skipped, but its superclasses are still visited.
            final CallRegistry callRegistry = (CallRegistry) ImglyEventDispatcher.i.get(clazz);
            if (callRegistry != null) {
                // Only the nearest registry's init call is taken. For example, if C extends B
                // extends A and both B and A have registries, B's init call is kept and A's is
                // ignored.
                if (!initCallFound) {
                    final ActionListener initCall = callRegistry.getInitCall();
                    Intrinsics.checkNotNullParameter(initCall, "<set-?>");
                    this.initCall = initCall;
                    initCallFound = true;
                }
                for (final Map.Entry entry : (Set<Map.Entry>) callRegistry.getSynchronyCalls().entrySet()) {
                    // A key already mapped to a non-null call is left alone; a key mapped to null
                    // would be replaced by the superclass entry.
                    if (this.synchronyCalls.get(entry.getKey()) == null) {
                        this.synchronyCalls.put(entry.getKey(), entry.getValue());
                    }
                }
                for (final Map.Entry entry : (Set<Map.Entry>) callRegistry.getMainThreadCalls().entrySet()) {
                    if (this.mainThreadCalls.get(entry.getKey()) == null) {
                        this.mainThreadCalls.put(entry.getKey(), entry.getValue());
                    }
                }
                for (final Map.Entry entry : (Set<Map.Entry>) callRegistry.getWorkerThreadCalls().entrySet()) {
                    if (this.workerThreadCalls.get(entry.getKey()) == null) {
                        this.workerThreadCalls.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            final Class<?> superclass = clazz.getSuperclass();
            Intrinsics.checkNotNullExpressionValue((Object) superclass, "superClass.superclass");
            clazz = superclass;
        }
        // Guarantees initCall is set when construction ends, so getInitCall does not throw for a
        // fresh collector.
        if (!initCallFound) {
            this.initCall = new NoopEventCall();
        }
    }

    @Override
    public final ActionListener getInitCall() {
        final ActionListener initCall = this.initCall;
        if (initCall != null) {
            return initCall;
        }
        // Reachable only if the public initCall field is set to null after construction.
        Intrinsics.throwUninitializedPropertyAccessException("initCall");
        throw null;
    }

    @Override
    public final Map getMainThreadCalls() {
        return this.mainThreadCalls;
    }

    @Override
    public final Map getSynchronyCalls() {
        return this.synchronyCalls;
    }

    @Override
    public final Map getWorkerThreadCalls() {
        return this.workerThreadCalls;
    }
}
