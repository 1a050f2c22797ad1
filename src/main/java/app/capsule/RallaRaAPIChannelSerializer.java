/*
 * Converts RallaRaApiChannel to and from a kotlinx.serialization format as a structure with two
 * elements: id, a nullable Long, and name, a nullable String. deserialize reads the elements the
 * decoder reports, sets one mask bit per element seen, and passes the mask, id and name to
 * RallaRaApiChannel's constructor. serialize opens the structure, lets RallaRaApiChannel write its
 * fields, and closes the structure.
 */
package app.capsule;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Serializer for RallaRaApiChannel. Both elements are required keys but may hold null.
 */
public final class RallaRaAPIChannelSerializer implements GeneratedSerializer<RallaRaApiChannel> {
    public static final int $stable = 0;
    public static final RallaRaAPIChannelSerializer INSTANCE = new RallaRaAPIChannelSerializer();
    private static final PluginGeneratedSerialDescriptor descriptor;

    private RallaRaAPIChannelSerializer() {
    }

    static {
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetro.swishLive.models.RallaRaAPIChannel", INSTANCE, 2);
        // isOptional is false for both elements, unlike the other serializers here, so the
        // descriptor reports id and name as required to any format that inspects it.
        pluginGeneratedSerialDescriptor.addElement("id", false);
        pluginGeneratedSerialDescriptor.addElement("name", false);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    public KSerializer<?>[] childSerializers() {
        // Wrapping each serializer with getNullable lets the elements carry an explicit null value
        // as well as a real one.
        return new KSerializer[]{BuiltinSerializersKt.getNullable(LongSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
    }

    public RallaRaApiChannel deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        // i is the loop flag. i2 records presence, with bit 0 for id and bit 1 for name.
        int i = 1;
        String str = null;
        int i2 = 0;
        Long l = null;
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeDecoder beginStructure = decoder.beginStructure(descriptor2);
        while (i != 0) {
            int decodeElementIndex = beginStructure.decodeElementIndex(descriptor2);
            if (decodeElementIndex == -1) {
                i = 0;
            } else if (decodeElementIndex == 0) {
                // decodeNullableSerializableElement accepts a null value or a number. The earlier
                // l is passed in as the previous value for formats that merge.
                l = (Long) beginStructure.decodeNullableSerializableElement(descriptor2, 0, LongSerializer.INSTANCE, l);
                // The bit is set even when the decoded value is null, so an explicit null still
                // counts as present. For example, id given as null with no name produces l = null
                // and i2 = 1.
                i2 |= 1;
            } else if (decodeElementIndex == 1) {
                str = (String) beginStructure.decodeNullableSerializableElement(descriptor2, 1, StringSerializer.INSTANCE, str);
                i2 |= 2;
            } else {
                // An index other than 0 or 1 aborts the decode.
                throw new UnknownFieldException(decodeElementIndex);
            }
        }
        beginStructure.endStructure(descriptor2);
        // The mask is what separates a missing key from one whose value was null, because l and
        // str are null in both cases.
        return new RallaRaApiChannel(i2, l, str, null);
    }

    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    public void serialize(Encoder encoder, RallaRaApiChannel rallaRaApiChannel) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(rallaRaApiChannel, "value");
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeEncoder beginStructure = encoder.beginStructure(descriptor2);
        RallaRaApiChannel.write$Self$app_rallaraRelease(rallaRaApiChannel, beginStructure, descriptor2);
        // endStructure must close what beginStructure opened after RallaRaApiChannel writes its
        // elements.
        beginStructure.endStructure(descriptor2);
    }

    public KSerializer<?>[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
