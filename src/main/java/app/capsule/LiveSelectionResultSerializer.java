/*
 * Converts LiveSelectionResult to and from kotlinx.serialization formats as a structure with one
 * element, lives. Writing delegates to LiveSelectionResult's own element writer. Reading loops
 * until the decoder reports -1 and decodes lives with the list serializer taken from
 * LiveSelectionResult.$childSerializers. It then passes a mask of 0 or 1 and the value to the
 * constructor.
 */
package app.capsule;

import java.util.List;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

public final class LiveSelectionResultSerializer implements GeneratedSerializer<LiveSelectionResult> {
    public static final int $stable = 0;
    public static final LiveSelectionResultSerializer INSTANCE;
    private static final PluginGeneratedSerialDescriptor descriptor;

    static {
        LiveSelectionResultSerializer instance = new LiveSelectionResultSerializer();
        INSTANCE = instance;

        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetro.swishLive.models.LiveSelectionResult", instance, 1);
        // The single element is added with isOptional false, so it is declared required.
        serialDescriptor.addElement("lives", false);
        descriptor = serialDescriptor;
    }

    private LiveSelectionResultSerializer() {
    }

    @Override // kotlinx.serialization.KSerializer
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public KSerializer<?>[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public void serialize(Encoder encoder, LiveSelectionResult value) {
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeEncoder output = encoder.beginStructure(descriptor2);
        LiveSelectionResult.write$Self$app_rallaraRelease(value, output, descriptor2);
        output.endStructure(descriptor2);
    }

    @Override // kotlinx.serialization.DeserializationStrategy
    public LiveSelectionResult deserialize(Decoder decoder) {
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeDecoder input = decoder.beginStructure(descriptor2);
        KSerializer[] kSerializerArr = LiveSelectionResult.$childSerializers;
        List lives = null;
        boolean running = true;
        // bit set of the elements present in the input
        int seenMask = 0;
        while (true) {
            if (!running) {
                break;
            }
            int nextByte = input.decodeElementIndex(descriptor2);
            // -1 means no elements remain; clearing the flag lets the loop test break out.
            if (nextByte == -1) {
                running = false;
            } else if (nextByte != 0) {
                // Only index 0 is valid, and any other index fails the decode.
                throw new UnknownFieldException(nextByte);
            } else {
                // Unlike the other serializers in this package, lives uses the non-nullable decode
                // call, so no nullable wrapper is applied to this element.
                lives = (List) input.decodeSerializableElement(descriptor2, 0, kSerializerArr[0], lives);
                seenMask |= 1;
            }
        }
        input.endStructure(descriptor2);
        // If lives never appears, the mask is 0 and lives is passed as null.
        return new LiveSelectionResult(seenMask, lives, null);
    }

    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public KSerializer<?>[] childSerializers() {
        // Returns the element serializer unwrapped, consistent with the non-nullable decode above.
        return new KSerializer[]{LiveSelectionResult.$childSerializers[0]};
    }
}
