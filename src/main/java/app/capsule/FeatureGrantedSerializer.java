/*
 * Reads and writes FeatureGranted as a structure with one required boolean element, premium.
 * deserialize loops until the decoder reports the end, keeps the last premium value read, and
 * hands it with a seen mask to the FeatureGranted constructor. serialize wraps
 * FeatureGranted.write$Self in beginStructure and endStructure.
 */
package app.capsule;

import kotlinx.serialization.KSerializer;
import descriptors.SerialDescriptor;
import encoding.CompositeDecoder;
import encoding.Decoder;
import encoding.Encoder;
import encoding.StructureEncoder;
import internal.BooleanSerializer;
import internal.GeneratedSerializer;
import internal.PluginGeneratedSerialDescriptor;
import internal.PluginHelperInterfacesKt;
import kotlinx.serialization.UnknownFieldException;

public final class FeatureGrantedSerializer implements GeneratedSerializer {
    public static final int $stable = 0;
    public static final FeatureGrantedSerializer INSTANCE = new FeatureGrantedSerializer();
    private static final PluginGeneratedSerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetro.swishLive.models.FeatureGranted", INSTANCE, 1);
        serialDescriptor.addElement("premium", false);
        descriptor = serialDescriptor;
    }

    @Override
    public FeatureGranted deserialize(Decoder decoder) {
        SerialDescriptor descriptor = getDescriptor();
        CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor);
        boolean readNext = true;
        int seen = 0;
        // If premium never appears, it stays false and seen stays 0, so the constructor receives a
        // mask without the required bit.
        boolean premium = false;
        while (readNext) {
            int index = compositeDecoder.decodeElementIndex(descriptor);
            // -1 marks the end of the structure; any index other than 0 throws
            // UnknownFieldException.
            if (index != -1) {
                if (index != 0) {
                    throw new UnknownFieldException(index);
                }
                premium = compositeDecoder.decodeBooleanElement(descriptor, 0);
                // seen is assigned rather than or-ed, because 1 is the only bit this structure
                // has.
                seen = 1;
                continue;
            }
            readNext = false;
        }
        compositeDecoder.endStructure(descriptor);
        return new FeatureGranted(seen, premium, null);
    }

    public void serialize(Encoder encoder, FeatureGranted value) {
        SerialDescriptor descriptor = getDescriptor();
        StructureEncoder structureEncoder = encoder.beginStructure(descriptor);
        FeatureGranted.write$Self$app_rallaraRelease(value, structureEncoder, descriptor);
        structureEncoder.endStructure(descriptor);
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        serialize(encoder, (FeatureGranted) value);
    }

    private FeatureGrantedSerializer() {}

    @Override
    public KSerializer[] childSerializers() {
        // One entry, matching the single premium element in the descriptor.
        return new KSerializer[]{BooleanSerializer.INSTANCE};
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public KSerializer[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
