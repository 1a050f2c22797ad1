/*
 * Converts FacebookPage to and from a kotlinx.serialization format as four string elements:
 * access_token, id, name and category. deserialize pulls elements in whatever order the decoder
 * yields them, stores each in its own local variable, and sets one bit per element in a mask. It
 * then passes the mask and all four values to FacebookPage's constructor. serialize opens the
 * structure, lets FacebookPage write its own elements, and closes the structure.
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
import kotlinx.serialization.internal.StringSerializer;

public final class FacebookPageSerializer implements GeneratedSerializer<FacebookPage> {
    public static final int $stable = 0;
    public static final FacebookPageSerializer INSTANCE = new FacebookPageSerializer();
    private static final PluginGeneratedSerialDescriptor descriptor;

    private FacebookPageSerializer() {
    }

    static {
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetro.swishLive.models.FacebookPage", INSTANCE, 4);
        // All four elements are optional (true). The order in which they are added sets indices 0
        // to 3, so access_token is 0 and category is 3 in deserialize.
        pluginGeneratedSerialDescriptor.addElement("access_token", true);
        pluginGeneratedSerialDescriptor.addElement("id", true);
        pluginGeneratedSerialDescriptor.addElement("name", true);
        pluginGeneratedSerialDescriptor.addElement("category", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    public KSerializer<?>[] childSerializers() {
        // One StringSerializer instance is reused for all four slots, because each element is a
        // non-null string.
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer, stringSerializer};
    }

    public FacebookPage deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        String str = null;
        // z keeps the loop running until the decoder returns DECODE_DONE (-1).
        boolean z = true;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        // i collects presence bits: 1 for access_token, 2 for id, 4 for name and 8 for category.
        int i = 0;
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeDecoder beginStructure = decoder.beginStructure(descriptor2);
        while (z) {
            int decodeElementIndex = beginStructure.decodeElementIndex(descriptor2);
            if (decodeElementIndex == -1) {
                z = false;
            } else if (decodeElementIndex == 0) {
                str = beginStructure.decodeStringElement(descriptor2, 0);
                // Because the mask uses OR, a repeated key sets the same bit again, and the later
                // value replaces str.
                i |= 1;
            } else if (decodeElementIndex == 1) {
                str2 = beginStructure.decodeStringElement(descriptor2, 1);
                i |= 2;
            } else if (decodeElementIndex == 2) {
                str3 = beginStructure.decodeStringElement(descriptor2, 2);
                i |= 4;
            } else if (decodeElementIndex == 3) {
                str4 = beginStructure.decodeStringElement(descriptor2, 3);
                // With all four keys present, the mask reaches 1|2|4|8 = 15. Input carrying only
                // name and category gives 4|8 = 12, and str and str2 stay null.
                i |= 8;
            } else {
                // An index above 3 has no matching element, so the decode stops with
                // UnknownFieldException.
                throw new UnknownFieldException(decodeElementIndex);
            }
        }
        beginStructure.endStructure(descriptor2);
        // Values are passed to the constructor in index order, followed by the mask-driven
        // presence information and a null marker.
        return new FacebookPage(i, str, str2, str3, str4, null);
    }

    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    public void serialize(Encoder encoder, FacebookPage facebookPage) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(facebookPage, "value");
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeEncoder beginStructure = encoder.beginStructure(descriptor2);
        // Element output is left to FacebookPage. This method only supplies the descriptor and the
        // open and close calls around it.
        FacebookPage.write$Self$app_rallaraRelease(facebookPage, beginStructure, descriptor2);
        beginStructure.endStructure(descriptor2);
    }

    public KSerializer<?>[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
