/*
 * Converts FacebookPictureData (height, url and width) to and from a kotlinx.serialization format
 * through one shared INSTANCE. The descriptor fixes the indices as 0 height, 1 url and 2 width,
 * and childSerializers and the decoding branches follow that order. serialize hands the element
 * writing to the model's static write method inside a begun structure.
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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

public final class FacebookPictureDataSerializer implements GeneratedSerializer<FacebookPictureData> {
    public static final int $stable = 0;
    public static final FacebookPictureDataSerializer INSTANCE = new FacebookPictureDataSerializer();
    private static final PluginGeneratedSerialDescriptor descriptor;

    private FacebookPictureDataSerializer() {
    }

    static {
        PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("com.velvetro.swishLive.models.FacebookPictureData", INSTANCE, 3);
        // All three elements are marked optional, so input may lack any of them.
        pluginDescriptor.addElement("height", true);
        pluginDescriptor.addElement("url", true);
        pluginDescriptor.addElement("width", true);
        descriptor = pluginDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Int, String, Int matches indices 0, 1 and 2; reordering either this array or the
        // addElement calls on its own would pair an element with the wrong serializer.
        return new KSerializer[]{IntSerializer.INSTANCE, StringSerializer.INSTANCE, IntSerializer.INSTANCE};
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
    public FacebookPictureData deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        SerialDescriptor descriptor = getDescriptor();
        CompositeDecoder composite = decoder.beginStructure(descriptor);
        // Locals start at 0, null and 0, which are what the constructor receives for elements the
        // input never supplied.
        int width = 0;
        String url = null;
        int height = 0;
        // bit mask of the elements that were read
        int seen = 0;
        boolean reading = true;
        while (reading) {
            int index = composite.decodeElementIndex(descriptor);
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                height = composite.decodeIntElement(descriptor, 0);
                seen |= 1;
            } else if (index == 1) {
                // decodeStringElement reads a non-null string, so url is null only when the
                // element is absent.
                url = composite.decodeStringElement(descriptor, 1);
                seen |= 2;
            } else {
                if (index != 2) {
                    throw new UnknownFieldException(index);
                }
                width = composite.decodeIntElement(descriptor, 2);
                seen |= 4;
            }
        }
        composite.endStructure(descriptor);
        // Arguments follow descriptor order, not the declaration order of the locals. Input with
        // just height and width gives seen = 1 | 4 = 5 and url null.
        return new FacebookPictureData(seen, height, url, width, null);
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public void serialize(Encoder encoder, FacebookPictureData value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        SerialDescriptor descriptor = getDescriptor();
        // beginStructure must come before the model writes its elements and endStructure after, so
        // the encoder's structure is opened and closed around them.
        CompositeEncoder composite = encoder.beginStructure(descriptor);
        FacebookPictureData.write$Self$app_rallaraRelease(value, composite, descriptor);
        composite.endStructure(descriptor);
    }
}
