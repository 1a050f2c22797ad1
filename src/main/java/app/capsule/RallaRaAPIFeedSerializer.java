/*
 * Converts RallaRaAPIFeed, an id plus seven strings, to and from a kotlinx.serialization format
 * through a shared INSTANCE. The descriptor fixes eight elements at indices 0 to 7, with serial
 * names such as stream_sources and rtmp_url that differ from the local variable names;
 * childSerializers and the decoding switch follow the same order. Decoding reads elements in any
 * order into locals and builds an eight-bit mask of what was present. Encoding leaves element
 * output to the model's static write method.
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

public final class RallaRaAPIFeedSerializer implements GeneratedSerializer<RallaRaAPIFeed> {
    public static final int $stable = 0;
    public static final RallaRaAPIFeedSerializer INSTANCE = new RallaRaAPIFeedSerializer();
    private static final PluginGeneratedSerialDescriptor descriptor;

    private RallaRaAPIFeedSerializer() {
    }

    static {
        // INSTANCE is assigned above this block, and static initializers run top to bottom, so it
        // is non-null here. The count 8 must equal the eight addElement calls.
        PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("com.velvetro.swishLive.models.RallaRaAPIFeed", INSTANCE, 8);
        // false on each of these calls marks all eight elements as not optional.
        pluginDescriptor.addElement("id", false);
        pluginDescriptor.addElement("name", false);
        pluginDescriptor.addElement("description", false);
        pluginDescriptor.addElement("streamid", false);
        pluginDescriptor.addElement("start", false);
        pluginDescriptor.addElement("end", false);
        pluginDescriptor.addElement("stream_sources", false);
        pluginDescriptor.addElement("rtmp_url", false);
        descriptor = pluginDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // Index 0 is a nullable Long and indices 1 to 7 are nullable strings, all built on the one
        // StringSerializer instance. The array's length and order must match the descriptor.
        return new KSerializer[]{BuiltinSerializersKt.getNullable(LongSerializer.INSTANCE), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer)};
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
    public RallaRaAPIFeed deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        SerialDescriptor descriptor = getDescriptor();
        CompositeDecoder composite = decoder.beginStructure(descriptor);
        // id is typed Object because the decode call returns Object; it is cast to Long when the
        // model is built.
        Object id = null;
        String name = null;
        String description = null;
        String streamId = null;
        String start = null;
        String end = null;
        String streamSources = null;
        String rtmpUrl = null;
        // bit mask of the elements that were read
        int seen = 0;
        boolean reading = true;
        while (reading) {
            // The decoder returns -1 once no elements remain. Elements may come in any order, and
            // each case sets 1 shifted left by its index; for example, index 5 sets 32.
            int index = composite.decodeElementIndex(descriptor);
            switch (index) {
                case -1:
                    reading = false;
                    break;
                case 0:
                    // Each case uses the nullable decode so an explicit null is accepted, passing
                    // the current value as previousValue in case an element repeats.
                    id = composite.decodeNullableSerializableElement(descriptor, 0, LongSerializer.INSTANCE, id);
                    seen |= 1;
                    break;
                case 1:
                    name = (String) composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, name);
                    seen |= 2;
                    break;
                case 2:
                    description = (String) composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, description);
                    seen |= 4;
                    break;
                case 3:
                    streamId = (String) composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, streamId);
                    seen |= 8;
                    break;
                case 4:
                    start = (String) composite.decodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, start);
                    seen |= 16;
                    break;
                case 5:
                    end = (String) composite.decodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, end);
                    seen |= 32;
                    break;
                case 6:
                    streamSources = (String) composite.decodeNullableSerializableElement(descriptor, 6, StringSerializer.INSTANCE, streamSources);
                    seen |= 64;
                    break;
                case 7:
                    rtmpUrl = (String) composite.decodeNullableSerializableElement(descriptor, 7, StringSerializer.INSTANCE, rtmpUrl);
                    seen |= 128;
                    break;
                // Any index other than -1 and 0 to 7 throws UnknownFieldException, and
                // endStructure is then not called.
                default:
                    throw new UnknownFieldException(index);
            }
        }
        composite.endStructure(descriptor);
        // Input with only id and rtmp_url gives seen = 1 | 128 = 129, with the other six strings
        // null; all eight present gives 255. Argument order follows the descriptor indices.
        return new RallaRaAPIFeed(seen, (Long) id, name, description, streamId, start, end, streamSources, rtmpUrl, null);
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public void serialize(Encoder encoder, RallaRaAPIFeed value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        SerialDescriptor descriptor = getDescriptor();
        CompositeEncoder composite = encoder.beginStructure(descriptor);
        // The model writes the eight elements between beginStructure and endStructure.
        RallaRaAPIFeed.write$Self$app_rallaraRelease(value, composite, descriptor);
        composite.endStructure(descriptor);
    }
}
