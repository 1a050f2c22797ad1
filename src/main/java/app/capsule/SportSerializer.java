/*
 * Converts a Sport to and from a single string. serialize writes the sport's sportName, and
 * deserialize reads a string back and resolves it to a Sport through ScoringRules.fromName.
 * Because the descriptor is a primitive string, the value appears as a bare string rather than as
 * an object. The single INSTANCE holds no per-call state.
 */
package app.capsule;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import scoring.ScoringRules;
import sport.Sport;
import sport.SportConfig;

public final class SportSerializer implements KSerializer<Sport> {
    public static final int $stable;
    public static final SportSerializer INSTANCE = new SportSerializer();
    /**
     * The primitive STRING descriptor named sport tells formats to write a plain string value, not
     * a structure.
     */
    private static final SerialDescriptor descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("sport", PrimitiveKind.STRING.INSTANCE);

    static {
        $stable = 8;
    }

    private SportSerializer() {
    }

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public void serialize(Encoder encoder, Sport sport) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(sport, "value");
        // Only sportName is written. Any other state of the Sport must be recovered from that name
        // when reading.
        encoder.encodeString(sport.sportName);
    }

    @Override // kotlinx.serialization.DeserializationStrategy
    public Sport deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        String decodeString = decoder.decodeString();
        // Calling getClass discards its result. The call only reads SportConfig.sportsConfig, and
        // it throws if that field is null before the lookup runs.
        SportConfig.sportsConfig.getClass();
        // A value survives a round trip only when fromName recognizes the same sportName that
        // serialize wrote.
        return ScoringRules.fromName(decodeString);
    }
}
