package app.capsule;

import app.capsule2.LiveState;
import app.livestate.LiveStateDisconnected;
import app.livestate.LiveStateExit;
import app.livestate.LiveStateFailed;
import app.livestate.LiveStateInitial;
import app.livestate.LiveStateRunning;
import app.livestate.LiveStateStarted;
import app.livestate.LiveStateStarting;
import app.livestate.LiveStateStopped;
import app.livestate.LiveStateStopping;

/**
 * Maps each LiveState subtype to and from a single string name, so a state travels as one plain
 * string value.
 */
public final class LiveStateSerializer implements ce.b_2 {
    public static final LiveStateSerializer INSTANCE = new LiveStateSerializer();
    private static final de.g_2 descriptor = Sd.G_2.h("liveState", de.e_2.i);
    public static final int $stable = 8;

    // Unknown state names decode to null.
    @Override
    public LiveState deserialize(ee.c_2 decoder) {
        Y7.i_2.j(decoder, "decoder");
        String state = decoder.r();
        Y7.i_2.j(state, "state");
        // Failed and Started come back with an empty string argument, so whatever they held before
        // encoding is not restored.
        switch (state) {
            case "Disconnected":
                return LiveStateDisconnected.INSTANCE;
            case "Exit":
                return LiveStateExit.INSTANCE;
            case "Failed":
                return new LiveStateFailed("");
            case "Initial":
                return LiveStateInitial.INSTANCE;
            case "Running":
                return LiveStateRunning.INSTANCE;
            case "Started":
                return new LiveStateStarted("");
            case "Starting":
                return LiveStateStarting.INSTANCE;
            case "Stopped":
                return LiveStateStopped.INSTANCE;
            case "Stopping":
                return LiveStateStopping.INSTANCE;
            // Any name outside this list, including the "null" that serialize writes, yields null
            // rather than an error.
            default:
                return null;
        }
    }

    public void serialize(ee.d_2 encoder, LiveState value) {
        Y7.i_2.j(encoder, "encoder");
        // The order of the instanceof tests decides which name wins if a value matches more than
        // one type; a null or unlisted value is written as "null".
        encoder.C(value instanceof LiveStateInitial ? "Initial" : value instanceof LiveStateDisconnected ? "Disconnected" : value instanceof LiveStateExit ? "Exit" : value instanceof LiveStateFailed ? "Failed" : value instanceof LiveStateRunning ? "Running" : value instanceof LiveStateStarted ? "Started" : value instanceof LiveStateStarting ? "Starting" : value instanceof LiveStateStopped ? "Stopped" : value instanceof LiveStateStopping ? "Stopping" : "null");
    }

    @Override
    public void serialize(ee.d_2 encoder, Object value) {
        serialize(encoder, (LiveState) value);
    }

    @Override
    public de.g_2 getDescriptor() {
        return descriptor;
    }

    private LiveStateSerializer() {
    }
}
