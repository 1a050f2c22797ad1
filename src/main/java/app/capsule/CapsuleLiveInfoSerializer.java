/*
 * Converts CapsuleLiveInfo to and from any kotlinx.serialization format as a two-element
 * structure, liveDetails then sport. Writing opens a structure and lets CapsuleLiveInfo write its
 * own elements. Reading takes element indices in whatever order the decoder reports them and keeps
 * the last value seen for each. It records which elements arrived in a bit mask that it passes to
 * the constructor. The single INSTANCE holds the shared descriptor, and the descriptor's indices,
 * the decode branches and childSerializers must stay in the same order.
 */
package app.capsule;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

public final class CapsuleLiveInfoSerializer implements GeneratedSerializer<CapsuleLiveInfo> {
    public static final int $stable = 0;
    public static final CapsuleLiveInfoSerializer INSTANCE;
    private static final PluginGeneratedSerialDescriptor descriptor;

    static {
        CapsuleLiveInfoSerializer instance = new CapsuleLiveInfoSerializer();
        INSTANCE = instance;

        // Both elements are added with isOptional false, so the descriptor declares them required.
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetro.swishLive.models.CapsuleLiveInfo", instance, 2);
        serialDescriptor.addElement("liveDetails", false);
        serialDescriptor.addElement("sport", false);
        descriptor = serialDescriptor;
    }

    private CapsuleLiveInfoSerializer() {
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
    public void serialize(Encoder encoder, CapsuleLiveInfo value) {
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeEncoder output = encoder.beginStructure(descriptor2);
        CapsuleLiveInfo.write$Self$app_rallaraRelease(value, output, descriptor2);
        output.endStructure(descriptor2);
    }

    @Override // kotlinx.serialization.DeserializationStrategy
    public CapsuleLiveInfo deserialize(Decoder decoder) {
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeDecoder input = decoder.beginStructure(descriptor2);
        LiveDetails liveDetails = null;
        String sport = null;
        boolean running = true;
        // bit set of the elements present in the input
        int seenMask = 0;
        while (true) {
            if (!running) {
                break;
            }
            // The decoder returns -1 once no elements remain, which ends the loop.
            int nextByte = input.decodeElementIndex(descriptor2);
            if (nextByte == -1) {
                running = false;
            } else if (nextByte == 0) {
                // The previous value is passed back in, so a repeated key is decoded with the
                // earlier value available.
                liveDetails = (LiveDetails) input.decodeNullableSerializableElement(descriptor2, 0, LiveDetailsSerializer.INSTANCE, liveDetails);
                seenMask |= 1;
            } else if (nextByte != 1) {
                // Any index other than -1, 0 or 1 makes the whole decode fail.
                throw new UnknownFieldException(nextByte);
            } else {
                sport = (String) input.decodeNullableSerializableElement(descriptor2, 1, StringSerializer.INSTANCE, sport);
                seenMask |= 2;
            }
        }
        input.endStructure(descriptor2);
        // Bit 0 marks liveDetails and bit 1 marks sport, so input holding only sport yields mask 2
        // and a null liveDetails.
        return new CapsuleLiveInfo(seenMask, liveDetails, sport, null);
    }

    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public KSerializer<?>[] childSerializers() {
        // Both element serializers are nullable wrappers, matching the nullable decode calls
        // above, and they are listed in descriptor order.
        KSerializer liveDetails = BuiltinSerializersKt.getNullable(LiveDetailsSerializer.INSTANCE);
        KSerializer sport = BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE);
        return new KSerializer[]{liveDetails, sport};
    }
}
