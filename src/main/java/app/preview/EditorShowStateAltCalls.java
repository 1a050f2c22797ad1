/*
 * A call registry that binds the "EditorShowState.TRANSFORMATION" key to an
 * EditorStateEventHandler built with 21 in the synchronous map. Its init call is a handler built
 * with 22. The main-thread and worker-thread maps stay empty. The static block fills these maps
 * once, at class load. Every getter returns the same shared static TreeMap.
 */
package app.preview;

import java.util.Map;
import java.util.TreeMap;

import app.render.EditorStateEventHandler;
import app.calls.ActionListener;
import app.calls.CallRegistry;

public final class EditorShowStateAltCalls implements CallRegistry {

    public final static TreeMap synchronyCalls = new TreeMap();
    public final static TreeMap mainThreadCalls = new TreeMap();
    public final static TreeMap workerThreadCalls = new TreeMap();
    public static final EditorStateEventHandler initCall;


    static {

        // The TreeMap orders keys by their string value, so lookups go by exact key text.
        synchronyCalls.put("EditorShowState.TRANSFORMATION", new EditorStateEventHandler(21));
        initCall = new EditorStateEventHandler(22);
    }

    @Override
    public Map getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    public Map getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    public Map getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    @Override
    public ActionListener getInitCall() {
        return initCall;
    }

}
