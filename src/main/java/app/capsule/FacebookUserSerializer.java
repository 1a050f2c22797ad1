/*
 * Converts FacebookUser to and from a kotlinx.serialization format via a shared INSTANCE. The four
 * optional elements id, name, picture and accounts sit at indices 0 to 3. id and name are plain
 * strings, while picture and accounts are nested objects that may be null, read through
 * FacebookPictureSerializer and FacebookPagesDataSerializer. Decoding fills locals in whatever
 * order the input gives them and tracks them in a bit mask; encoding delegates to the model's
 * static write method.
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

public final class FacebookUserSerializer implements GeneratedSerializer<FacebookUser> {
    public static final int $stable = 0;
    public static final FacebookUserSerializer INSTANCE = new FacebookUserSerializer();
    private static final PluginGeneratedSerialDescriptor descriptor;

    private FacebookUserSerializer() {
    }

    static {
        PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("com.velvetro.swishLive.models.FacebookUser", INSTANCE, 4);
        // true on each of these calls marks every element optional.
        pluginDescriptor.addElement("id", true);
        pluginDescriptor.addElement("name", true);
        pluginDescriptor.addElement("picture", true);
        pluginDescriptor.addElement("accounts", true);
        descriptor = pluginDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // getNullable wraps each nested serializer so a null picture or accounts value is
        // accepted; the array order must match the descriptor indices.
        KSerializer pictureSerializer = BuiltinSerializersKt.getNullable(FacebookPictureSerializer.INSTANCE);
        KSerializer accountsSerializer = BuiltinSerializersKt.getNullable(FacebookPagesDataSerializer.INSTANCE);
        return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, pictureSerializer, accountsSerializer};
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
    public FacebookUser deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        SerialDescriptor descriptor = getDescriptor();
        CompositeDecoder composite = decoder.beginStructure(descriptor);
        FacebookPagesData accounts = null;
        FacebookPicture picture = null;
        String id = null;
        // bit mask of the elements that were read
        int seen = 0;
        String name = null;
        boolean reading = true;
        while (reading) {
            int index = composite.decodeElementIndex(descriptor);
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                // decodeStringElement yields a non-null string, so id and name stay null only if
                // absent from the input.
                id = composite.decodeStringElement(descriptor, 0);
                seen |= 1;
            } else if (index == 1) {
                name = composite.decodeStringElement(descriptor, 1);
                seen |= 2;
            } else if (index == 2) {
                // The nullable variant lets the decoder read an explicit null for picture. The
                // current value goes in as previousValue if the element repeats.
                picture = (FacebookPicture) composite.decodeNullableSerializableElement(descriptor, 2, FacebookPictureSerializer.INSTANCE, picture);
                seen |= 4;
            } else {
                // Indices above 3 end decoding with UnknownFieldException.
                if (index != 3) {
                    throw new UnknownFieldException(index);
                }
                accounts = (FacebookPagesData) composite.decodeNullableSerializableElement(descriptor, 3, FacebookPagesDataSerializer.INSTANCE, accounts);
                seen |= 8;
            }
        }
        composite.endStructure(descriptor);
        // Input with only id and accounts gives seen = 1 | 8 = 9, with name and picture passed as
        // null.
        return new FacebookUser(seen, id, name, picture, accounts, null);
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public void serialize(Encoder encoder, FacebookUser value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        SerialDescriptor descriptor = getDescriptor();
        CompositeEncoder composite = encoder.beginStructure(descriptor);
        // beginStructure must precede, and endStructure follow, the model's write of the four
        // elements.
        FacebookUser.write$Self$app_rallaraRelease(value, composite, descriptor);
        composite.endStructure(descriptor);
    }
}
