/*
 * Converts UserInlay to and from kotlinx.serialization formats as a structure of eight elements:
 * three lists followed by five URL strings. Writing hands element output to UserInlay between
 * beginStructure and endStructure. Reading loops on decodeElementIndex and stores each element by
 * index. Inside each case it sets bit 1 << index in seenMask, then builds UserInlay from the mask
 * and the decoded values. Here and in childSerializers, the three list elements use the
 * serializers held in UserInlay.$childSerializers, so the list element types are defined on
 * UserInlay itself.
 */
package app.capsule;

import java.util.List;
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

public final class InlaySerializer implements GeneratedSerializer<UserInlay> {
    public static final int $stable = 0;
    public static final InlaySerializer INSTANCE;
    private static final PluginGeneratedSerialDescriptor descriptor;

    static {
        InlaySerializer instance = new InlaySerializer();
        INSTANCE = instance;

        // All eight elements are added with isOptional true, so the input may omit any of them.
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetro.swishLive.models.UserInlay", instance, 8);
        serialDescriptor.addElement("partnerWallUrls", true);
        serialDescriptor.addElement("partnersImagesUrlsRaw", true);
        serialDescriptor.addElement("partnersImagesUrls", true);
        serialDescriptor.addElement("basketInlayRightUrl", true);
        serialDescriptor.addElement("basketInlayLeftUrl", true);
        serialDescriptor.addElement("scoreboardLeftLogoUrl", true);
        serialDescriptor.addElement("scoreboardRightLogoUrl", true);
        serialDescriptor.addElement("scoreboardChampionshipLogoUrl", true);
        descriptor = serialDescriptor;
    }

    private InlaySerializer() {
    }

    @Override // kotlinx.serialization.KSerializer
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public KSerializer<?>[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public void serialize(Encoder encoder, UserInlay value) {
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeEncoder output = encoder.beginStructure(descriptor2);
        UserInlay.write$Self$app_rallaraRelease(value, output, descriptor2);
        output.endStructure(descriptor2);
    }

    @Override // kotlinx.serialization.DeserializationStrategy
    public UserInlay deserialize(Decoder decoder) {
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeDecoder input = decoder.beginStructure(descriptor2);
        // Only entries 0 to 2 of this array are used, for the three list elements; the string
        // elements use StringSerializer directly.
        KSerializer[] kSerializerArr = UserInlay.$childSerializers;
        List partnerWallUrls = null;
        List partnersImagesUrlsRaw = null;
        List partnersImagesUrls = null;
        String basketInlayRightUrl = null;
        String basketInlayLeftUrl = null;
        String scoreboardLeftLogoUrl = null;
        String scoreboardRightLogoUrl = null;
        String scoreboardChampionshipLogoUrl = null;
        boolean running = true;
        // bit set of the elements present in the input
        int seenMask = 0;
        while (true) {
            if (!running) {
                break;
            }
            // Returns -1 when the structure has no more elements, which ends the loop through the
            // flag.
            int nextByte = input.decodeElementIndex(descriptor2);
            switch (nextByte) {
                case -1:
                    running = false;
                    // continue returns to the loop test, where the cleared flag breaks out.
                    continue;
                case 0:
                    // The earlier value is passed back, so a repeated key is decoded with it
                    // available.
                    partnerWallUrls = (List) input.decodeNullableSerializableElement(descriptor2, 0, kSerializerArr[0], partnerWallUrls);
                    seenMask |= 1;
                    break;
                case 1:
                    partnersImagesUrlsRaw = (List) input.decodeNullableSerializableElement(descriptor2, 1, kSerializerArr[1], partnersImagesUrlsRaw);
                    seenMask |= 2;
                    break;
                case 2:
                    partnersImagesUrls = (List) input.decodeNullableSerializableElement(descriptor2, 2, kSerializerArr[2], partnersImagesUrls);
                    seenMask |= 4;
                    break;
                case 3:
                    basketInlayRightUrl = (String) input.decodeNullableSerializableElement(descriptor2, 3, StringSerializer.INSTANCE, basketInlayRightUrl);
                    seenMask |= 8;
                    break;
                case 4:
                    basketInlayLeftUrl = (String) input.decodeNullableSerializableElement(descriptor2, 4, StringSerializer.INSTANCE, basketInlayLeftUrl);
                    seenMask |= 16;
                    break;
                case 5:
                    scoreboardLeftLogoUrl = (String) input.decodeNullableSerializableElement(descriptor2, 5, StringSerializer.INSTANCE, scoreboardLeftLogoUrl);
                    seenMask |= 32;
                    break;
                case 6:
                    scoreboardRightLogoUrl = (String) input.decodeNullableSerializableElement(descriptor2, 6, StringSerializer.INSTANCE, scoreboardRightLogoUrl);
                    seenMask |= 64;
                    break;
                case 7:
                    scoreboardChampionshipLogoUrl = (String) input.decodeNullableSerializableElement(descriptor2, 7, StringSerializer.INSTANCE, scoreboardChampionshipLogoUrl);
                    // Index 7 sets bit 128, the highest bit this serializer uses.
                    seenMask |= 128;
                    break;
                default:
                    // An index beyond 7 makes the decode fail.
                    throw new UnknownFieldException(nextByte);
            }
        }
        input.endStructure(descriptor2);
        // Example: input with only the left and right scoreboard logo URLs gives seenMask 32 | 64
        // = 96 and nulls for the other six values.
        return new UserInlay(seenMask, partnerWallUrls, partnersImagesUrlsRaw, partnersImagesUrls, basketInlayRightUrl, basketInlayLeftUrl, scoreboardLeftLogoUrl, scoreboardRightLogoUrl, scoreboardChampionshipLogoUrl, null);
    }

    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public KSerializer<?>[] childSerializers() {
        KSerializer[] kSerializerArr = UserInlay.$childSerializers;
        // Each list serializer is wrapped as nullable, matching the nullable decode calls, and the
        // positions follow descriptor order.
        KSerializer partnerWallUrls = BuiltinSerializersKt.getNullable(kSerializerArr[0]);
        KSerializer partnersImagesUrlsRaw = BuiltinSerializersKt.getNullable(kSerializerArr[1]);
        KSerializer partnersImagesUrls = BuiltinSerializersKt.getNullable(kSerializerArr[2]);
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        return new KSerializer[]{partnerWallUrls, partnersImagesUrlsRaw, partnersImagesUrls, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer)};
    }
}
