/*
 * Converts FacebookGroupsData to and from a kotlinx.serialization format as a structure with a
 * single element, data, which holds a list. The list serializer comes from
 * FacebookGroupsData.$childSerializers, so childSerializers and deserialize use the same one.
 * deserialize loops until the decoder reports that it is done, sets bit 0 of a mask when data
 * appears, and passes the mask and the list to the constructor. serialize delegates element
 * writing to FacebookGroupsData between opening and closing the structure.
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

public final class FacebookGroupsDataSerializer implements GeneratedSerializer<FacebookGroupsData> {
    public static final int $stable = 0;
    public static final FacebookGroupsDataSerializer INSTANCE = new FacebookGroupsDataSerializer();
    private static final PluginGeneratedSerialDescriptor descriptor;

    private FacebookGroupsDataSerializer() {
    }

    static {
        // data is marked optional, so input without it still decodes. In that case the mask stays
        // 0 and the list stays null.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetro.swishLive.models.FacebookGroupsData", INSTANCE, 1);
        pluginGeneratedSerialDescriptor.addElement("data", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    public KSerializer<?>[] childSerializers() {
        // The serializer comes from FacebookGroupsData itself instead of being built here, so this
        // descriptor and the model agree on the list's element type.
        return new KSerializer[]{FacebookGroupsData.$childSerializers[0]};
    }

    public FacebookGroupsData deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        // i is the loop flag and i2 is the presence mask. Bit 1 is the only bit that can be set,
        // because data is the only element.
        int i = 1;
        int i2 = 0;
        ArrayList arrayList = null;
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeDecoder beginStructure = decoder.beginStructure(descriptor2);
        KSerializer[] kSerializerArr = FacebookGroupsData.$childSerializers;
        while (i != 0) {
            int decodeElementIndex = beginStructure.decodeElementIndex(descriptor2);
            if (decodeElementIndex == -1) {
                i = 0;
            } else if (decodeElementIndex == 0) {
                // The list decoded so far is passed as the previous value, which lets a format
                // that merges repeated keys combine them. The cast expects that serializer to
                // produce an ArrayList.
                arrayList = (ArrayList) beginStructure.decodeSerializableElement(descriptor2, 0, kSerializerArr[0], arrayList);
                i2 |= 1;
            } else {
                // Any element index other than 0 fails the decode instead of being ignored.
                throw new UnknownFieldException(decodeElementIndex);
            }
        }
        beginStructure.endStructure(descriptor2);
        // For input that contains data, i2 is 1. For an empty structure it is 0, with arrayList
        // still null, and the trailing null fills the marker argument.
        return new FacebookGroupsData(i2, arrayList, null);
    }

    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    public void serialize(Encoder encoder, FacebookGroupsData facebookGroupsData) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(facebookGroupsData, "value");
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeEncoder beginStructure = encoder.beginStructure(descriptor2);
        // FacebookGroupsData decides which elements are written. endStructure must run after it so
        // the format can close the object.
        FacebookGroupsData.write$Self$app_rallaraRelease(facebookGroupsData, beginStructure, descriptor2);
        beginStructure.endStructure(descriptor2);
    }

    public KSerializer<?>[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
