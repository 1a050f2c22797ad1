/*
 * Reads and writes RallaRaAPIPlatformResponse as a structure with one element, platforms.
 * deserialize loops until the decoder reports the end and passes the list and a seen mask to the
 * RallaRaAPIPlatformResponse constructor; serialize delegates to its write$Self.
 * RallaRaAPIResponseSerializer also uses this INSTANCE for its nested message element, so a change
 * here affects both.
 */
package app.capsule;

import java.util.List;

import kotlinx.serialization.KSerializer;
import builtins.BuiltinSerializersKt;
import descriptors.SerialDescriptor;
import encoding.CompositeDecoder;
import encoding.Decoder;
import encoding.Encoder;
import encoding.StructureEncoder;
import internal.GeneratedSerializer;
import internal.PluginGeneratedSerialDescriptor;
import internal.PluginHelperInterfacesKt;
import kotlinx.serialization.UnknownFieldException;

public final class RallaRaAPIPlatformResponseSerializer implements GeneratedSerializer {
    public static final int $stable = 0;
    public static final RallaRaAPIPlatformResponseSerializer INSTANCE = new RallaRaAPIPlatformResponseSerializer();
    private static final PluginGeneratedSerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetro.swishLive.models.RallaRaAPIPlatformResponse", INSTANCE, 1);
        serialDescriptor.addElement("platforms", false);
        descriptor = serialDescriptor;
    }

    @Override
    public RallaRaAPIPlatformResponse deserialize(Decoder decoder) {
        SerialDescriptor descriptor = getDescriptor();
        CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor);
        KSerializer[] childSerializers = RallaRaAPIPlatformResponse.$childSerializers;
        boolean readNext = true;
        int seen = 0;
        // When the key is missing, platforms stays null and seen stays 0. An explicit null sets
        // seen to 1 and still leaves platforms null.
        List platforms = null;
        while (readNext) {
            int index = compositeDecoder.decodeElementIndex(descriptor);
            if (index != -1) {
                if (index != 0) {
                    throw new UnknownFieldException(index);
                }
                // Uses the list serializer at RallaRaAPIPlatformResponse.$childSerializers[0] and
                // decodes it as nullable, even though the descriptor marks the element required.
                platforms = (List) compositeDecoder.decodeNullableSerializableElement(descriptor, 0, childSerializers[0], platforms);
                seen = 1;
                continue;
            }
            readNext = false;
        }
        compositeDecoder.endStructure(descriptor);
        return new RallaRaAPIPlatformResponse(seen, platforms, null);
    }

    public void serialize(Encoder encoder, RallaRaAPIPlatformResponse value) {
        SerialDescriptor descriptor = getDescriptor();
        StructureEncoder structureEncoder = encoder.beginStructure(descriptor);
        RallaRaAPIPlatformResponse.write$Self$app_rallaraRelease(value, structureEncoder, descriptor);
        structureEncoder.endStructure(descriptor);
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        serialize(encoder, (RallaRaAPIPlatformResponse) value);
    }

    private RallaRaAPIPlatformResponseSerializer() {}

    @Override
    public KSerializer[] childSerializers() {
        // Wraps the same list serializer as nullable so that the declared child type matches what
        // deserialize reads.
        return new KSerializer[]{BuiltinSerializersKt.getNullable(RallaRaAPIPlatformResponse.$childSerializers[0])};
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
