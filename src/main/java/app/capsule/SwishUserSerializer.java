/*
 * Converts SwishUser to and from kotlinx.serialization formats as a structure of eighteen optional
 * elements. Writing opens a structure, lets SwishUser write its own elements and closes it.
 * Reading loops on decodeElementIndex and puts each element into a typed local chosen by its
 * index. It records bit 1 << index for that element in seenMask, and finally calls the SwishUser
 * constructor with the mask and all eighteen values. The inlay element is a nested UserInlay
 * handled by InlaySerializer.INSTANCE, so its format is defined there. The descriptor order, the
 * switch cases and childSerializers must list the elements in the same positions.
 */
package app.capsule;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

public final class SwishUserSerializer implements GeneratedSerializer<SwishUser> {
    public static final int $stable = 0;
    public static final SwishUserSerializer INSTANCE;
    private static final PluginGeneratedSerialDescriptor descriptor;

    static {
        SwishUserSerializer instance = new SwishUserSerializer();
        INSTANCE = instance;

        // Eighteen elements, indices 0 to 17, every one added with isOptional true, so the input
        // may leave out any of them.
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetro.swishLive.models.SwishUser", instance, 18);
        // These serial names are the keys in encoded output, so renaming one changes what is read
        // and written.
        serialDescriptor.addElement("displayName", true);
        serialDescriptor.addElement("status", true);
        serialDescriptor.addElement("mail", true);
        serialDescriptor.addElement("uuid", true);
        serialDescriptor.addElement("partnerText", true);
        serialDescriptor.addElement("swishText", true);
        serialDescriptor.addElement("phone", true);
        serialDescriptor.addElement("creationDate", true);
        serialDescriptor.addElement("delay", true);
        serialDescriptor.addElement("languageCode", true);
        serialDescriptor.addElement("registration", true);
        serialDescriptor.addElement("customAppLogoUrl", true);
        serialDescriptor.addElement("customSpeakerBackgroundUrl", true);
        serialDescriptor.addElement("hasWhiteMarking", true);
        serialDescriptor.addElement("inlay", true);
        serialDescriptor.addElement("plan", true);
        serialDescriptor.addElement("withCustomOverlay", true);
        serialDescriptor.addElement("withSwishliveOverlay", true);
        descriptor = serialDescriptor;
    }

    private SwishUserSerializer() {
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
    public void serialize(Encoder encoder, SwishUser value) {
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeEncoder output = encoder.beginStructure(descriptor2);
        SwishUser.write$Self$app_rallaraRelease(value, output, descriptor2);
        output.endStructure(descriptor2);
    }

    @Override // kotlinx.serialization.DeserializationStrategy
    public SwishUser deserialize(Decoder decoder) {
        // Set by each element case and read only after the switch; the -1 case skips that read
        // with continue.
        int bitMask;
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeDecoder input = decoder.beginStructure(descriptor2);
        // bit set of the elements present in the input
        int seenMask = 0;
        // Every local starts null, so any element missing from the input reaches the constructor
        // as null.
        String displayName = null;
        String status = null;
        String mail = null;
        String uuid = null;
        String partnerText = null;
        String swishText = null;
        String phone = null;
        Long creationDate = null;
        Integer delay = null;
        String languageCode = null;
        String registration = null;
        String customAppLogoUrl = null;
        String customSpeakerBackgroundUrl = null;
        Boolean hasWhiteMarking = null;
        UserInlay inlay = null;
        String plan = null;
        String withCustomOverlay = null;
        Boolean withSwishliveOverlay = null;
        boolean running = true;
        while (true) {
            if (!running) {
                break;
            }
            int nextByte = input.decodeElementIndex(descriptor2);
            // Bits rise with the index: displayName sets 1, inlay at index 14 sets 16384, and
            // withSwishliveOverlay at index 17 sets 131072, so all eighteen fit in an int.
            switch (nextByte) {
                case -1:
                    running = false;
                    // continue jumps back to the loop test without touching seenMask, since no
                    // element was read.
                    continue;
                case 0:
                    displayName = (String) input.decodeNullableSerializableElement(descriptor2, 0, StringSerializer.INSTANCE, displayName);
                    bitMask = 1;
                    break;
                case 1:
                    status = (String) input.decodeNullableSerializableElement(descriptor2, 1, StringSerializer.INSTANCE, status);
                    bitMask = 2;
                    break;
                case 2:
                    mail = (String) input.decodeNullableSerializableElement(descriptor2, 2, StringSerializer.INSTANCE, mail);
                    bitMask = 4;
                    break;
                case 3:
                    uuid = (String) input.decodeNullableSerializableElement(descriptor2, 3, StringSerializer.INSTANCE, uuid);
                    bitMask = 8;
                    break;
                case 4:
                    partnerText = (String) input.decodeNullableSerializableElement(descriptor2, 4, StringSerializer.INSTANCE, partnerText);
                    bitMask = 16;
                    break;
                case 5:
                    swishText = (String) input.decodeNullableSerializableElement(descriptor2, 5, StringSerializer.INSTANCE, swishText);
                    bitMask = 32;
                    break;
                case 6:
                    phone = (String) input.decodeNullableSerializableElement(descriptor2, 6, StringSerializer.INSTANCE, phone);
                    bitMask = 64;
                    break;
                case 7:
                    // creationDate is read as a Long and delay as an Integer; these are the only
                    // numeric elements, and the rest are strings, Booleans or the nested inlay.
                    creationDate = (Long) input.decodeNullableSerializableElement(descriptor2, 7, LongSerializer.INSTANCE, creationDate);
                    bitMask = 128;
                    break;
                case 8:
                    delay = (Integer) input.decodeNullableSerializableElement(descriptor2, 8, IntSerializer.INSTANCE, delay);
                    bitMask = 256;
                    break;
                case 9:
                    languageCode = (String) input.decodeNullableSerializableElement(descriptor2, 9, StringSerializer.INSTANCE, languageCode);
                    bitMask = 512;
                    break;
                case 10:
                    registration = (String) input.decodeNullableSerializableElement(descriptor2, 10, StringSerializer.INSTANCE, registration);
                    bitMask = 1024;
                    break;
                case 11:
                    customAppLogoUrl = (String) input.decodeNullableSerializableElement(descriptor2, 11, StringSerializer.INSTANCE, customAppLogoUrl);
                    bitMask = 2048;
                    break;
                case 12:
                    customSpeakerBackgroundUrl = (String) input.decodeNullableSerializableElement(descriptor2, 12, StringSerializer.INSTANCE, customSpeakerBackgroundUrl);
                    bitMask = 4096;
                    break;
                case 13:
                    hasWhiteMarking = (Boolean) input.decodeNullableSerializableElement(descriptor2, 13, BooleanSerializer.INSTANCE, hasWhiteMarking);
                    bitMask = 8192;
                    break;
                case 14:
                    // Passing the previous inlay lets a repeated key be decoded with the earlier
                    // value available.
                    inlay = (UserInlay) input.decodeNullableSerializableElement(descriptor2, 14, InlaySerializer.INSTANCE, inlay);
                    bitMask = 16384;
                    break;
                case 15:
                    plan = (String) input.decodeNullableSerializableElement(descriptor2, 15, StringSerializer.INSTANCE, plan);
                    bitMask = 32768;
                    break;
                case 16:
                    // withCustomOverlay is read as a string, unlike withSwishliveOverlay below,
                    // which is a Boolean.
                    withCustomOverlay = (String) input.decodeNullableSerializableElement(descriptor2, 16, StringSerializer.INSTANCE, withCustomOverlay);
                    bitMask = 65536;
                    break;
                case 17:
                    withSwishliveOverlay = (Boolean) input.decodeNullableSerializableElement(descriptor2, 17, BooleanSerializer.INSTANCE, withSwishliveOverlay);
                    bitMask = 131072;
                    break;
                default:
                    // An index beyond 17 aborts decoding with UnknownFieldException.
                    throw new UnknownFieldException(nextByte);
            }

            // Example: input with displayName, uuid and inlay gives 1 | 8 | 16384 = 16393.
            seenMask |= bitMask;
        }
        input.endStructure(descriptor2);
        // Decoded values follow the mask in descriptor order, so this argument list must change
        // whenever an element is added or moved.
        return new SwishUser(seenMask, displayName, status, mail, uuid, partnerText, swishText, phone, creationDate, delay, languageCode, registration, customAppLogoUrl, customSpeakerBackgroundUrl, hasWhiteMarking, inlay, plan, withCustomOverlay, withSwishliveOverlay, null);
    }

    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public KSerializer<?>[] childSerializers() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        KSerializer displayName = BuiltinSerializersKt.getNullable(stringSerializer);
        KSerializer status = BuiltinSerializersKt.getNullable(stringSerializer);
        KSerializer mail = BuiltinSerializersKt.getNullable(stringSerializer);
        KSerializer uuid = BuiltinSerializersKt.getNullable(stringSerializer);
        KSerializer partnerText = BuiltinSerializersKt.getNullable(stringSerializer);
        KSerializer swishText = BuiltinSerializersKt.getNullable(stringSerializer);
        KSerializer phone = BuiltinSerializersKt.getNullable(stringSerializer);
        KSerializer creationDate = BuiltinSerializersKt.getNullable(LongSerializer.INSTANCE);
        KSerializer delay = BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE);
        KSerializer languageCode = BuiltinSerializersKt.getNullable(stringSerializer);
        KSerializer registration = BuiltinSerializersKt.getNullable(stringSerializer);
        KSerializer customAppLogoUrl = BuiltinSerializersKt.getNullable(stringSerializer);
        KSerializer customSpeakerBackgroundUrl = BuiltinSerializersKt.getNullable(stringSerializer);
        KSerializer hasWhiteMarking = BuiltinSerializersKt.getNullable(BooleanSerializer.INSTANCE);
        // Uses InlaySerializer.INSTANCE, the same serializer that the decode branch for index 14
        // uses.
        KSerializer inlay = BuiltinSerializersKt.getNullable(InlaySerializer.INSTANCE);
        // Each position wraps its element serializer as nullable, in descriptor order; the last
        // three are plan, withCustomOverlay and withSwishliveOverlay.
        return new KSerializer[]{displayName, status, mail, uuid, partnerText, swishText, phone, creationDate, delay, languageCode, registration, customAppLogoUrl, customSpeakerBackgroundUrl, hasWhiteMarking, inlay, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(BooleanSerializer.INSTANCE)};
    }
}
