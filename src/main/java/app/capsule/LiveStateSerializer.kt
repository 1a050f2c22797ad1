/*
 * Lets a LiveState, or null, travel as one string value: serialize chooses a fixed name by type,
 * and deserialize reads the string and returns the matching state. Both directions share the same
 * nine names. A new LiveState subtype therefore needs a branch in each direction, or it encodes as
 * "null" and comes back as null.
 */
package app.capsule

import app.capsule2.LiveState
import app.capsule2.LiveStateDisconnected
import app.capsule2.LiveStateExit
import app.capsule2.LiveStateFailed
import app.capsule2.LiveStateInitial
import app.capsule2.LiveStateRunning
import app.capsule2.LiveStateStarted
import app.capsule2.LiveStateStarting
import app.capsule2.LiveStateStopped
import app.capsule2.LiveStateStopping
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Maps each LiveState subtype to and from a single string name, so a state travels as one plain
 * string value. (LiveStateSerializer.java is the decompiled copy of this object.)
 */
object LiveStateSerializer : KSerializer<LiveState?> {
    /**
     * A STRING primitive descriptor matches the single encodeString and decodeString calls, so in
     * JSON a state is a bare value such as "Running" rather than an object.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("liveState", PrimitiveKind.STRING)

    // Unknown state names decode to null.
    override fun deserialize(decoder: Decoder): LiveState? {
        // Failed and Started come back with an empty string argument, so whatever they held before
        // encoding is not restored.
        return when (decoder.decodeString()) {
            "Disconnected" -> LiveStateDisconnected
            "Exit" -> LiveStateExit
            "Failed" -> LiveStateFailed("")
            "Initial" -> LiveStateInitial
            "Running" -> LiveStateRunning
            "Started" -> LiveStateStarted("")
            "Starting" -> LiveStateStarting
            "Stopped" -> LiveStateStopped
            "Stopping" -> LiveStateStopping
            // Any name outside this list, including the "null" that serialize writes, yields null
            // rather than an error.
            else -> null
        }
    }

    /**
     * Example: null writes "null" and reads back as null. LiveStateRunning writes "Running" and
     * reads back as LiveStateRunning. LiveStateFailed with any text writes just "Failed".
     */
    override fun serialize(encoder: Encoder, value: LiveState?) {
        // The order of the is-tests decides which name wins if a value matches more than one type;
        // a null or unlisted value is written as "null".
        encoder.encodeString(
            when (value) {
                is LiveStateInitial -> "Initial"
                is LiveStateDisconnected -> "Disconnected"
                is LiveStateExit -> "Exit"
                is LiveStateFailed -> "Failed"
                is LiveStateRunning -> "Running"
                is LiveStateStarted -> "Started"
                is LiveStateStarting -> "Starting"
                is LiveStateStopped -> "Stopped"
                is LiveStateStopping -> "Stopping"
                else -> "null"
            }
        )
    }
}
