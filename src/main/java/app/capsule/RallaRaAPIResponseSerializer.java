/*
 * Reads and writes RallaRaAPIResponse, whose one element nests a platform response. Input such as
 * {"message":{"platforms":[...]}} has its outer object decoded here and its inner object decoded
 * by RallaRaAPIPlatformResponseSerializer. The value and seen mask go to the RallaRaAPIResponse
 * constructor; serialize delegates to its write$Self.
 */
package app.capsule;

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

public final class RallaRaAPIResponseSerializer implements GeneratedSerializer {
    public static final int $stable = 0;
    public static final RallaRaAPIResponseSerializer INSTANCE = new RallaRaAPIResponseSerializer();
    private static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // "message" holds a nested RallaRaAPIPlatformResponse object, not a string. It is
        // required, with seen bit 1.
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetro.swishLive.models.RallaRaAPIResponse", INSTANCE, 1);
        serialDescriptor.addElement("message", false);
        descriptor = serialDescriptor;
    }

    @Override
    public RallaRaAPIResponse deserialize(Decoder decoder) {
        SerialDescriptor descriptor = getDescriptor();
        CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor);
        boolean readNext = true;
        int seen = 0;
        // Stays null when the key is missing or given as an explicit null, but only the explicit
        // null sets seen.
        RallaRaAPIPlatformResponse message = null;
        while (readNext) {
            int index = compositeDecoder.decodeElementIndex(descriptor);
            if (index != -1) {
                if (index != 0) {
                    throw new UnknownFieldException(index);
                }
                // The nested serializer is named directly here instead of being read from a
                // child-serializer array.
                message = (RallaRaAPIPlatformResponse) compositeDecoder.decodeNullableSerializableElement(descriptor, 0, RallaRaAPIPlatformResponseSerializer.INSTANCE, message);
                seen = 1;
                continue;
            }
            readNext = false;
        }
        compositeDecoder.endStructure(descriptor);
        return new RallaRaAPIResponse(seen, message, null);
    }

    public void serialize(Encoder encoder, RallaRaAPIResponse value) {
        SerialDescriptor descriptor = getDescriptor();
        StructureEncoder structureEncoder = encoder.beginStructure(descriptor);
        RallaRaAPIResponse.write$Self$app_rallaraRelease(value, structureEncoder, descriptor);
        structureEncoder.endStructure(descriptor);
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        serialize(encoder, (RallaRaAPIResponse) value);
    }

    private RallaRaAPIResponseSerializer() {}

    @Override
    public KSerializer[] childSerializers() {
        // The nullable wrapper matches decodeNullableSerializableElement in deserialize, and the
        // single entry follows the descriptor's element order.
        return new KSerializer[]{BuiltinSerializersKt.getNullable(RallaRaAPIPlatformResponseSerializer.INSTANCE)};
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
