/*
 * Converts FacebookGroup values to and from a kotlinx.serialization format as a structure with two
 * string elements, name and id. One shared INSTANCE holds a static descriptor. deserialize reads
 * whichever elements the decoder reports and records each one it sees in a bit mask, which it
 * passes to FacebookGroup's constructor. serialize opens the structure, leaves the element writing
 * to FacebookGroup.write$Self$app_rallaraRelease, and then closes it.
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

public final class FacebookGroupSerializer implements GeneratedSerializer<FacebookGroup> {
    public static final int $stable = 0;
    public static final FacebookGroupSerializer INSTANCE = new FacebookGroupSerializer();
    private static final PluginGeneratedSerialDescriptor descriptor;

    private FacebookGroupSerializer() {
    }

    static {
        // Both elements are marked optional (true), so input that lacks name or id still decodes.
        // The order of the addElement calls fixes indices 0 and 1, which deserialize relies on.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetro.swishLive.models.FacebookGroup", INSTANCE, 2);
        pluginGeneratedSerialDescriptor.addElement("name", true);
        pluginGeneratedSerialDescriptor.addElement("id", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    public KSerializer<?>[] childSerializers() {
        return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE};
    }

    public FacebookGroup deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        String str = null;
        String str2 = null;
        // i is the presence mask, with bit 0 for name and bit 1 for id. i2 is the loop flag and is
        // cleared when the decoder reports that it is done.
        int i = 0;
        int i2 = 1;
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeDecoder beginStructure = decoder.beginStructure(descriptor2);
        while (i2 != 0) {
            int decodeElementIndex = beginStructure.decodeElementIndex(descriptor2);
            // -1 is CompositeDecoder.DECODE_DONE, which means no elements are left in this
            // structure.
            if (decodeElementIndex == -1) {
                i2 = 0;
            } else if (decodeElementIndex == 0) {
                str = beginStructure.decodeStringElement(descriptor2, 0);
                // If the input carries only id, i ends at 2, which tells the constructor that name
                // never appeared.
                i |= 1;
            } else if (decodeElementIndex == 1) {
                str2 = beginStructure.decodeStringElement(descriptor2, 1);
                i |= 2;
            } else {
                // An index outside the two declared elements fails the whole decode instead of
                // being skipped.
                throw new UnknownFieldException(decodeElementIndex);
            }
        }
        beginStructure.endStructure(descriptor2);
        // str and str2 stay null for elements that were absent. The mask tells those apart from
        // decoded values, and the trailing null fills the constructor's marker argument.
        return new FacebookGroup(i, str, str2, null);
    }

    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    public void serialize(Encoder encoder, FacebookGroup facebookGroup) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(facebookGroup, "value");
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeEncoder beginStructure = encoder.beginStructure(descriptor2);
        // This method only brackets the write with beginStructure and endStructure. endStructure
        // has to follow so the format can close the object it opened.
        FacebookGroup.write$Self$app_rallaraRelease(facebookGroup, beginStructure, descriptor2);
        beginStructure.endStructure(descriptor2);
    }

    public KSerializer<?>[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
