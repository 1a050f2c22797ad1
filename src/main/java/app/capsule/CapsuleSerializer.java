/*
 * Converts Capsule to and from kotlinx.serialization formats as a structure of fifteen named
 * elements. Serialization opens a structure, lets Capsule write its own elements and closes it.
 * Deserialization loops on decodeElementIndex and stores each element in a local chosen by its
 * index. It ORs a per-element bit into seenMask, then calls the Capsule constructor that takes
 * that mask alongside every decoded value. Elements never seen stay null, except tag, which stays
 * 0. The descriptor, the switch and childSerializers share one index order, so adding or moving an
 * element means changing all three together.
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
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

public final class CapsuleSerializer implements GeneratedSerializer<Capsule> {
    public static final int $stable = 0;
    public static final CapsuleSerializer INSTANCE;
    private static final PluginGeneratedSerialDescriptor descriptor;

    static {
        CapsuleSerializer instance = new CapsuleSerializer();
        INSTANCE = instance;

        // Fifteen elements, indices 0 to 14; only tag is marked optional, and the rest are
        // declared required.
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetro.swishLive.models.Capsule", instance, 15);
        // These serial names, such as liveUid, publishInfos and ownerInfos, are the keys that
        // appear in encoded output, so renaming one changes the format.
        serialDescriptor.addElement("tag", true);
        serialDescriptor.addElement("createdAt", false);
        serialDescriptor.addElement("owner", false);
        serialDescriptor.addElement("video", false);
        serialDescriptor.addElement("liveUid", false);
        serialDescriptor.addElement("liveTitle", false);
        serialDescriptor.addElement("teamAName", false);
        serialDescriptor.addElement("teamBName", false);
        serialDescriptor.addElement("sport", false);
        serialDescriptor.addElement("uuid", false);
        serialDescriptor.addElement("isLocalVideo", false);
        serialDescriptor.addElement("publishInfos", false);
        serialDescriptor.addElement("liveInfos", false);
        serialDescriptor.addElement("ownerInfos", false);
        serialDescriptor.addElement("internalPath", false);
        descriptor = serialDescriptor;
    }

    private CapsuleSerializer() {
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
    public void serialize(Encoder encoder, Capsule value) {
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeEncoder output = encoder.beginStructure(descriptor2);
        Capsule.write$Self$app_rallaraRelease(value, output, descriptor2);
        output.endStructure(descriptor2);
    }

    @Override // kotlinx.serialization.DeserializationStrategy
    public Capsule deserialize(Decoder decoder) {
        // Holds the bit for the element just decoded; it is read only after a case that assigns
        // it.
        int bitMask;
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeDecoder input = decoder.beginStructure(descriptor2);
        // bit set of the elements present in the input
        int seenMask = 0;
        // tag is a primitive long, so an absent tag leaves 0 rather than null.
        long tag = 0;
        Long createdAt = null;
        String owner = null;
        String video = null;
        String liveUid = null;
        String liveTitle = null;
        String teamAName = null;
        String teamBName = null;
        String sport = null;
        String uuid = null;
        Boolean isLocalVideo = null;
        CapsulePublishInfo publishInfos = null;
        CapsuleLiveInfo liveInfos = null;
        CapsuleUserInfo ownerInfos = null;
        String internalPath = null;
        boolean running = true;
        while (true) {
            if (!running) {
                break;
            }
            // Element index i sets bit 1 << i; for example, index 10 sets 1024 and index 14 sets
            // 16384.
            int nextByte = input.decodeElementIndex(descriptor2);
            switch (nextByte) {
                case -1:
                    running = false;
                    // continue skips the mask update below, since no element was read and bitMask
                    // has no value on this pass.
                    continue;
                case 0:
                    // tag is the only element read with a primitive decode call instead of a
                    // nullable one.
                    tag = input.decodeLongElement(descriptor2, 0);
                    bitMask = 1;
                    break;
                case 1:
                    createdAt = (Long) input.decodeNullableSerializableElement(descriptor2, 1, LongSerializer.INSTANCE, createdAt);
                    bitMask = 2;
                    break;
                case 2:
                    owner = (String) input.decodeNullableSerializableElement(descriptor2, 2, StringSerializer.INSTANCE, owner);
                    bitMask = 4;
                    break;
                case 3:
                    video = (String) input.decodeNullableSerializableElement(descriptor2, 3, StringSerializer.INSTANCE, video);
                    bitMask = 8;
                    break;
                case 4:
                    liveUid = (String) input.decodeNullableSerializableElement(descriptor2, 4, StringSerializer.INSTANCE, liveUid);
                    bitMask = 16;
                    break;
                case 5:
                    liveTitle = (String) input.decodeNullableSerializableElement(descriptor2, 5, StringSerializer.INSTANCE, liveTitle);
                    bitMask = 32;
                    break;
                case 6:
                    teamAName = (String) input.decodeNullableSerializableElement(descriptor2, 6, StringSerializer.INSTANCE, teamAName);
                    bitMask = 64;
                    break;
                case 7:
                    teamBName = (String) input.decodeNullableSerializableElement(descriptor2, 7, StringSerializer.INSTANCE, teamBName);
                    bitMask = 128;
                    break;
                case 8:
                    sport = (String) input.decodeNullableSerializableElement(descriptor2, 8, StringSerializer.INSTANCE, sport);
                    bitMask = 256;
                    break;
                case 9:
                    uuid = (String) input.decodeNullableSerializableElement(descriptor2, 9, StringSerializer.INSTANCE, uuid);
                    bitMask = 512;
                    break;
                case 10:
                    isLocalVideo = (Boolean) input.decodeNullableSerializableElement(descriptor2, 10, BooleanSerializer.INSTANCE, isLocalVideo);
                    bitMask = 1024;
                    break;
                case 11:
                    publishInfos = (CapsulePublishInfo) input.decodeNullableSerializableElement(descriptor2, 11, CapsulePublishInfoSerializer.INSTANCE, publishInfos);
                    bitMask = 2048;
                    break;
                case 12:
                    // Nested objects are decoded by their own serializers' INSTANCE singletons, so
                    // their formats are defined there.
                    liveInfos = (CapsuleLiveInfo) input.decodeNullableSerializableElement(descriptor2, 12, CapsuleLiveInfoSerializer.INSTANCE, liveInfos);
                    bitMask = 4096;
                    break;
                case 13:
                    ownerInfos = (CapsuleUserInfo) input.decodeNullableSerializableElement(descriptor2, 13, CapsuleUserInfoSerializer.INSTANCE, ownerInfos);
                    bitMask = 8192;
                    break;
                case 14:
                    internalPath = (String) input.decodeNullableSerializableElement(descriptor2, 14, StringSerializer.INSTANCE, internalPath);
                    bitMask = 16384;
                    break;
                default:
                    // An index outside 0 to 14 aborts decoding with UnknownFieldException.
                    throw new UnknownFieldException(nextByte);
            }

            // Example: input with tag, createdAt and internalPath gives 1 | 2 | 16384 = 16387.
            seenMask |= bitMask;
        }
        input.endStructure(descriptor2);
        // Elements never present reach the constructor as null, or as 0 for tag, together with the
        // mask of those that were read.
        return new Capsule(seenMask, tag, createdAt, owner, video, liveUid, liveTitle, teamAName, teamBName, sport, uuid, isLocalVideo, publishInfos, liveInfos, ownerInfos, internalPath, null);
    }

    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public KSerializer<?>[] childSerializers() {
        KSerializer createdAt = BuiltinSerializersKt.getNullable(LongSerializer.INSTANCE);
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // Position 0 is the plain LongSerializer, which matches the non-null tag; every other
        // position is a nullable wrapper in descriptor order.
        return new KSerializer[]{LongSerializer.INSTANCE, createdAt, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(BooleanSerializer.INSTANCE), BuiltinSerializersKt.getNullable(CapsulePublishInfoSerializer.INSTANCE), BuiltinSerializersKt.getNullable(CapsuleLiveInfoSerializer.INSTANCE), BuiltinSerializersKt.getNullable(CapsuleUserInfoSerializer.INSTANCE), BuiltinSerializersKt.getNullable(stringSerializer)};
    }
}
