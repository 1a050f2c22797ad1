/*
 * Converts FacebookPicture, a wrapper around one FacebookPictureData, to and from a
 * kotlinx.serialization format via a shared INSTANCE. Its single required element "data" is read
 * and written with FacebookPictureDataSerializer, so decoding recurses into that serializer's own
 * structure.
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

public final class FacebookPictureSerializer implements GeneratedSerializer<FacebookPicture> {
    public static final int $stable = 0;
    public static final FacebookPictureSerializer INSTANCE = new FacebookPictureSerializer();
    private static final PluginGeneratedSerialDescriptor descriptor;

    private FacebookPictureSerializer() {
    }

    static {
        // The element count 1 matches the single addElement call, and false marks data as
        // required.
        PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("com.velvetro.swishLive.models.FacebookPicture", INSTANCE, 1);
        pluginDescriptor.addElement("data", false);
        descriptor = pluginDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // This child serializer is the same singleton used in deserialize, so both directions use
        // the nested type's one descriptor.
        return new KSerializer[]{FacebookPictureDataSerializer.INSTANCE};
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
    public FacebookPicture deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        SerialDescriptor descriptor = getDescriptor();
        CompositeDecoder composite = decoder.beginStructure(descriptor);
        // reading is an int flag: 1 while elements remain, 0 once the decoder reports -1.
        int reading = 1;
        FacebookPictureData data = null;
        // bit mask of the elements that were read
        int seen = 0;
        while (reading != 0) {
            int index = composite.decodeElementIndex(descriptor);
            if (index == -1) {
                reading = 0;
            } else {
                // Only index 0 exists, so any other index throws UnknownFieldException.
                if (index != 0) {
                    throw new UnknownFieldException(index);
                }
                data = (FacebookPictureData) composite.decodeSerializableElement(descriptor, 0, FacebookPictureDataSerializer.INSTANCE, data);
                // Plain assignment rather than OR is enough because bit 0 is the only bit. The
                // mask is 1 if data was read and 0 if the input was empty, in which case data is
                // passed as null.
                seen = 1;
            }
        }
        composite.endStructure(descriptor);
        return new FacebookPicture(seen, data, null);
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public void serialize(Encoder encoder, FacebookPicture value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        SerialDescriptor descriptor = getDescriptor();
        CompositeEncoder composite = encoder.beginStructure(descriptor);
        // The model's static write method emits data between the begin and end calls.
        FacebookPicture.write$Self$app_rallaraRelease(value, composite, descriptor);
        composite.endStructure(descriptor);
    }
}
