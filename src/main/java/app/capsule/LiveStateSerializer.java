/*
 * Encodes a LiveState as one string holding its state name and decodes that string back. Both
 * directions use the same nine names, so every named state keeps its kind across a round trip.
 * Seven states are shared INSTANCE objects that are returned as they are. Failed and Started are
 * created anew on each decode.
 */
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
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class LiveStateSerializer implements KSerializer {
    public static final LiveStateSerializer INSTANCE = new LiveStateSerializer();
    /**
     * The descriptor is a primitive STRING named liveState, because the whole value is a single
     * string rather than a structure.
     */
    private static final SerialDescriptor descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("liveState", PrimitiveKind.STRING.INSTANCE);
    public static final int $stable = 8;

    // Unknown state names decode to null.
    @Override
    public LiveState deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        String state = decoder.decodeString();
        Intrinsics.checkNotNullParameter(state, "state");
        switch (state) {
            case "Disconnected":
                return LiveStateDisconnected.INSTANCE;
            case "Exit":
                return LiveStateExit.INSTANCE;
            case "Failed":
                // The encoded name carries no argument, so Failed and Started come back holding an
                // empty string whatever text they had when encoded.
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
            default:
                return null;
        }
    }

    public void serialize(Encoder encoder, LiveState value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        // Checks run in order, and anything that matches none of them, including a null value, is
        // written as the text "null". On decode that text falls to the default branch and becomes
        // null again.
        encoder.encodeString(value instanceof LiveStateInitial ? "Initial" : value instanceof LiveStateDisconnected ? "Disconnected" : value instanceof LiveStateExit ? "Exit" : value instanceof LiveStateFailed ? "Failed" : value instanceof LiveStateRunning ? "Running" : value instanceof LiveStateStarted ? "Started" : value instanceof LiveStateStarting ? "Starting" : value instanceof LiveStateStopped ? "Stopped" : value instanceof LiveStateStopping ? "Stopping" : "null");
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        // Bridge for the untyped interface method; it casts to LiveState first, and a null value
        // passes the cast.
        serialize(encoder, (LiveState) value);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    private LiveStateSerializer() {
    }
}
