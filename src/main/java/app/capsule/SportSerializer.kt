/*
 * Writes a Sport as its sportName string and reads it back through Sport.fromName, so a round trip
 * depends on sportName and fromName agreeing.
 */
package app.capsule

import app.sport.Sport
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Encodes a Sport as one plain string, its name, instead of as a structure. (SportSerializer.java is the
 * decompiled copy of this object.)
 */
object SportSerializer : KSerializer<Sport> {
    /**
     * A primitive string descriptor, so formats treat the value as a bare string.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("sport", PrimitiveKind.STRING)

    /**
     * Example: a Sport whose sportName is "x" becomes the bare string "x" in the output.
     */
    override fun serialize(encoder: Encoder, value: Sport) {
        // Only sportName is written. Deserialization has to map that same name back to a Sport.
        encoder.encodeString(value.sportName)
    }

    /**
     * For an unrecognised name, the result is whatever Sport.fromName returns; nothing here checks
     * it.
     */
    override fun deserialize(decoder: Decoder): Sport {
        // The Sport is rebuilt from its name alone. Any other state of the original is not carried
        // over.
        return Sport.fromName(decoder.decodeString())
    }
}
