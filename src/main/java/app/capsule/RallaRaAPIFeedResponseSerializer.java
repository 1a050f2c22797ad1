/*
 * Converts RallaRaAPIFeedResponse, whose one element "message" is a list, to and from a
 * kotlinx.serialization format through a shared INSTANCE. The list serializer comes from
 * RallaRaAPIFeedResponse.$childSerializers at index 0, so element type handling lives with the
 * model. This class only frames the structure, tracks whether message appeared and delegates
 * encoding to the model's static write method.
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

public final class RallaRaAPIFeedResponseSerializer implements GeneratedSerializer<RallaRaAPIFeedResponse> {
    public static final int $stable = 0;
    public static final RallaRaAPIFeedResponseSerializer INSTANCE = new RallaRaAPIFeedResponseSerializer();
    private static final PluginGeneratedSerialDescriptor descriptor;

    private RallaRaAPIFeedResponseSerializer() {
    }

    static {
        PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("com.velvetro.swishLive.models.RallaRaAPIFeedResponse", INSTANCE, 1);
        // message is marked not optional by the false argument, although its serializers accept
        // null.
        pluginDescriptor.addElement("message", false);
        descriptor = pluginDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // getNullable lets message be described and encoded as null.
        return new KSerializer[]{BuiltinSerializersKt.getNullable(RallaRaAPIFeedResponse.$childSerializers[0])};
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
    public RallaRaAPIFeedResponse deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        SerialDescriptor descriptor = getDescriptor();
        CompositeDecoder composite = decoder.beginStructure(descriptor);
        KSerializer[] elementSerializers = RallaRaAPIFeedResponse.$childSerializers;
        // reading is an int flag: 1 until the decoder returns -1.
        int reading = 1;
        List message = null;
        // bit mask of the elements that were read
        int seen = 0;
        while (reading != 0) {
            int index = composite.decodeElementIndex(descriptor);
            if (index == -1) {
                reading = 0;
            } else {
                // Index 0 is the only element, so any other index throws UnknownFieldException.
                if (index != 0) {
                    throw new UnknownFieldException(index);
                }
                // decodeNullableSerializableElement reads an explicit null itself, so the
                // unwrapped list serializer is passed. The current list is given as previousValue
                // if message repeats.
                message = (List) composite.decodeNullableSerializableElement(descriptor, 0, elementSerializers[0], message);
                seen = 1;
            }
        }
        composite.endStructure(descriptor);
        // seen is 1 when message was present, even if read as null, and 0 for an empty object,
        // where message is also null.
        return new RallaRaAPIFeedResponse(seen, message, null);
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public void serialize(Encoder encoder, RallaRaAPIFeedResponse value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        SerialDescriptor descriptor = getDescriptor();
        CompositeEncoder composite = encoder.beginStructure(descriptor);
        // The structure is opened before the model writes message and closed after.
        RallaRaAPIFeedResponse.write$Self$app_rallaraRelease(value, composite, descriptor);
        composite.endStructure(descriptor);
    }
}
