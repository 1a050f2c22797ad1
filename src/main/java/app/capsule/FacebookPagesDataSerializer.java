/*
 * Converts FacebookPagesData to and from a kotlinx.serialization format as one list-valued element
 * named data. The list serializer is read from FacebookPagesData.$childSerializers, so
 * childSerializers and deserialize agree. deserialize runs until the decoder signals that it is
 * done, records in bit 0 whether data appeared, and builds the object from that mask and the list.
 * serialize leaves the element writing to FacebookPagesData inside an open and close of the
 * structure.
 */
package app.capsule;

import java.util.ArrayList;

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

public final class FacebookPagesDataSerializer implements GeneratedSerializer<FacebookPagesData> {
    public static final int $stable = 0;
    public static final FacebookPagesDataSerializer INSTANCE = new FacebookPagesDataSerializer();
    private static final PluginGeneratedSerialDescriptor descriptor;

    private FacebookPagesDataSerializer() {
    }

    static {
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetro.swishLive.models.FacebookPagesData", INSTANCE, 1);
        // Because data is optional, an input with no data key yields a mask of 0 and a null list
        // for the constructor to handle.
        pluginGeneratedSerialDescriptor.addElement("data", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    public KSerializer<?>[] childSerializers() {
        // The single child serializer is shared with FacebookPagesData instead of being
        // constructed here.
        return new KSerializer[]{FacebookPagesData.$childSerializers[0]};
    }

    public FacebookPagesData deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        // i is the loop flag, cleared on DECODE_DONE. i2 is the presence mask.
        int i = 1;
        int i2 = 0;
        ArrayList arrayList = null;
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeDecoder beginStructure = decoder.beginStructure(descriptor2);
        KSerializer[] kSerializerArr = FacebookPagesData.$childSerializers;
        while (i != 0) {
            int decodeElementIndex = beginStructure.decodeElementIndex(descriptor2);
            if (decodeElementIndex == -1) {
                i = 0;
            } else if (decodeElementIndex == 0) {
                // The current arrayList goes in as the previous value, so formats that merge
                // repeated keys can build on it. The result is cast to ArrayList.
                arrayList = (ArrayList) beginStructure.decodeSerializableElement(descriptor2, 0, kSerializerArr[0], arrayList);
                i2 |= 1;
            } else {
                // Only index 0 exists, and every other index aborts the decode.
                throw new UnknownFieldException(decodeElementIndex);
            }
        }
        beginStructure.endStructure(descriptor2);
        // A structure containing data gives i2 = 1, and an empty structure gives i2 = 0 with a
        // null list.
        return new FacebookPagesData(i2, arrayList, null);
    }

    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    public void serialize(Encoder encoder, FacebookPagesData facebookPagesData) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(facebookPagesData, "value");
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeEncoder beginStructure = encoder.beginStructure(descriptor2);
        // endStructure must follow the write so the format can finish the object.
        FacebookPagesData.write$Self$app_rallaraRelease(facebookPagesData, beginStructure, descriptor2);
        beginStructure.endStructure(descriptor2);
    }

    public KSerializer<?>[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
