/*
 * Converts RallaRaAPIPlatform to and from a kotlinx.serialization format through a shared
 * INSTANCE. The descriptor marks its four elements id, name, uid and channels as not optional, yet
 * every child serializer accepts null, so an explicit null is a valid value for each. The channels
 * list serializer is taken from RallaRaAPIPlatform.$childSerializers at index 3 and shared with
 * the model. Decoding tracks read elements in a bit mask, and encoding delegates to the model's
 * static write method.
 */
package app.capsule;

import java.util.List;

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
 * Named PlatformSerializer, but bound to RallaRaAPIPlatform through its type parameter.
 */
public final class PlatformSerializer implements GeneratedSerializer<RallaRaAPIPlatform> {
    public static final int $stable = 0;
    public static final PlatformSerializer INSTANCE = new PlatformSerializer();
    private static final PluginGeneratedSerialDescriptor descriptor;

    private PlatformSerializer() {
    }

    static {
        PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("com.velvetro.swishLive.models.RallaRaAPIPlatform", INSTANCE, 4);
        // false on each of these calls marks all four elements as not optional.
        pluginDescriptor.addElement("id", false);
        pluginDescriptor.addElement("name", false);
        pluginDescriptor.addElement("uid", false);
        pluginDescriptor.addElement("channels", false);
        descriptor = pluginDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        KSerializer channelsSerializer;
        // getNullable wraps the model's list serializer at index 3 so channels accepts null; the
        // other three entries are nullable Long and String serializers.
        channelsSerializer = BuiltinSerializersKt.getNullable(RallaRaAPIPlatform.$childSerializers[3]);
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        return new KSerializer[]{BuiltinSerializersKt.getNullable(LongSerializer.INSTANCE), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), channelsSerializer};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }

    @Override // kotlinx.serialization.DeserializationStrategy
    public RallaRaAPIPlatform deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        SerialDescriptor descriptor = getDescriptor();
        CompositeDecoder composite = decoder.beginStructure(descriptor);
        // The same shared array supplies the channels serializer at index 3.
        // decodeNullableSerializableElement handles the null marker itself, so the unwrapped
        // serializer is passed there.
        KSerializer[] elementSerializers = RallaRaAPIPlatform.$childSerializers;
        // id is held as Object because the decode call returns Object; it is cast to Long only
        // when the model is built.
        Object id = null;
        String name = null;
        String uid = null;
        List channels = null;
        // bit mask of the elements that were read
        int seen = 0;
        boolean reading = true;
        while (reading) {
            int index = composite.decodeElementIndex(descriptor);
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                // A repeated element passes its earlier value back as previousValue and sets the
                // same bit again.
                id = composite.decodeNullableSerializableElement(descriptor, 0, LongSerializer.INSTANCE, id);
                seen |= 1;
            } else if (index == 1) {
                name = (String) composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, name);
                seen |= 2;
            } else if (index == 2) {
                uid = (String) composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, uid);
                seen |= 4;
            } else {
                if (index != 3) {
                    // Indices outside 0 to 3 throw UnknownFieldException before endStructure runs.
                    throw new UnknownFieldException(index);
                }
                channels = (List) composite.decodeNullableSerializableElement(descriptor, 3, elementSerializers[3], channels);
                seen |= 8;
            }
        }
        composite.endStructure(descriptor);
        // Input with id, name and channels gives seen = 1 | 2 | 8 = 11 and uid null. An id read as
        // null and an absent id both arrive as null and differ only in bit 0.
        return new RallaRaAPIPlatform(seen, (Long) id, name, uid, channels, null);
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public void serialize(Encoder encoder, RallaRaAPIPlatform value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        SerialDescriptor descriptor = getDescriptor();
        CompositeEncoder composite = encoder.beginStructure(descriptor);
        RallaRaAPIPlatform.write$Self$app_rallaraRelease(value, composite, descriptor);
        composite.endStructure(descriptor);
    }
}
