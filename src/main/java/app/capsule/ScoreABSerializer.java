/*
 * Converts ScoreAB to and from a kotlinx.serialization format as two int elements, scoreA and
 * scoreB. deserialize loops over the elements the decoder reports, holds each value in a local
 * int, and sets a mask bit for each element seen. It then passes the mask and both ints to
 * ScoreAB's constructor. serialize opens the structure, lets ScoreAB write its elements, and
 * closes the structure.
 */
package app.capsule;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.SerializationConstructorMarker;

public final class ScoreABSerializer implements GeneratedSerializer<ScoreAB> {
    public static final int $stable = 0;
    public static final ScoreABSerializer INSTANCE = new ScoreABSerializer();
    private static final PluginGeneratedSerialDescriptor descriptor;

    private ScoreABSerializer() {
    }

    static {
        // Both scores are optional, so input with neither key still decodes. Index 0 is scoreA and
        // index 1 is scoreB.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetro.swishLive.models.ScoreAB", INSTANCE, 2);
        pluginGeneratedSerialDescriptor.addElement("scoreA", true);
        pluginGeneratedSerialDescriptor.addElement("scoreB", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    public KSerializer<?>[] childSerializers() {
        return new KSerializer[]{IntSerializer.INSTANCE, IntSerializer.INSTANCE};
    }

    public ScoreAB deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        // i is the loop flag. i2 and i3 hold the two scores, and i4 is the presence mask.
        int i = 1;
        int i2 = 0;
        // Ints cannot be null, so an absent score leaves its local at 0. The mask is the only way
        // to tell that apart from a decoded 0.
        int i3 = 0;
        int i4 = 0;
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeDecoder beginStructure = decoder.beginStructure(descriptor2);
        while (i != 0) {
            int decodeElementIndex = beginStructure.decodeElementIndex(descriptor2);
            // -1 is DECODE_DONE, which ends the loop.
            if (decodeElementIndex == -1) {
                i = 0;
            } else if (decodeElementIndex == 0) {
                i2 = beginStructure.decodeIntElement(descriptor2, 0);
                // Input carrying only scoreB = 3 ends with i2 = 0, i3 = 3 and i4 = 2, so the
                // constructor can tell that scoreA was not given.
                i4 |= 1;
            } else if (decodeElementIndex == 1) {
                i3 = beginStructure.decodeIntElement(descriptor2, 1);
                i4 |= 2;
            } else {
                // Any other index aborts the decode instead of being skipped.
                throw new UnknownFieldException(decodeElementIndex);
            }
        }
        beginStructure.endStructure(descriptor2);
        // The marker argument is cast to SerializationConstructorMarker so the call resolves to
        // the constructor that takes a mask, not to the two-int constructor that ScoreABCreator
        // uses.
        return new ScoreAB(i4, i2, i3, (SerializationConstructorMarker) null);
    }

    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    public void serialize(Encoder encoder, ScoreAB scoreAB) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(scoreAB, "value");
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeEncoder beginStructure = encoder.beginStructure(descriptor2);
        // ScoreAB writes its own elements, and endStructure must follow so the format closes the
        // object.
        ScoreAB.write$Self$app_rallaraRelease(scoreAB, beginStructure, descriptor2);
        beginStructure.endStructure(descriptor2);
    }

    public KSerializer<?>[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
