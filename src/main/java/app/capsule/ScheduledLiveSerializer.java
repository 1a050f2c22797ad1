/*
 * Singleton kotlinx.serialization serializer for ScheduledLive, a record of fifteen nullable
 * elements, all marked optional: strings, booleans and longs. childSerializers, the decode switch
 * and the descriptor's element list all follow the same index order, so adding or moving a field
 * means changing all three, and the mask bit for element k is 1 << k. Decoding keeps every field
 * null until its index arrives, then passes the mask and the fifteen values to the ScheduledLive
 * constructor. Encoding is handed to a static write method on ScheduledLive.
 */
package app.capsule;

import kotlinx.serialization.KSerializer;
import descriptors.SerialDescriptor;
import codec.CompositeDecoder;
import codec.CompositeEncoder;
import codec.Decoder;
import codec.Encoder;
import internal.BooleanSerializer;
import internal.GeneratedSerializer;
import internal.InternalSerializers;
import internal.LongSerializer;
import internal.PluginGeneratedSerialDescriptor;
import internal.StringSerializer;

import builtins.TimeUtils;

import kotlinx.serialization.UnknownFieldException;

public final class ScheduledLiveSerializer implements GeneratedSerializer {
    private static final PluginGeneratedSerialDescriptor descriptor;
    public static final int $stable = 0;
    public static final ScheduledLiveSerializer INSTANCE;

    private ScheduledLiveSerializer() {
        super();
    }

    @Override
    public KSerializer[] childSerializers() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // Entries follow element order 0..14. Element 2 is boolean and the rest up to 8 are
        // strings; 9, 11 and 14 are longs, 10 is a string, and 12 and 13 are booleans.
        KSerializer owner = TimeUtils.nullable(stringSerializer);
        KSerializer image = TimeUtils.nullable(stringSerializer);
        BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
        KSerializer liveStopped = TimeUtils.nullable(booleanSerializer);
        KSerializer livePublishUrl = TimeUtils.nullable(stringSerializer);
        KSerializer description = TimeUtils.nullable(stringSerializer);
        KSerializer videoId = TimeUtils.nullable(stringSerializer);
        KSerializer title = TimeUtils.nullable(stringSerializer);
        KSerializer platform = TimeUtils.nullable(stringSerializer);
        // Element 8 is held in the local named unnamed, but the descriptor registers it under the
        // name n.
        KSerializer unnamed = TimeUtils.nullable(stringSerializer);
        LongSerializer longSerializer = LongSerializer.INSTANCE;
        // The last six entries are elements 9 to 14: createdAt, uid, liveStartedDate, deleted,
        // liveStarted and startAt.
        return new KSerializer[]{owner, image, liveStopped, livePublishUrl, description, videoId, title, platform, unnamed,
                TimeUtils.nullable(longSerializer), TimeUtils.nullable(stringSerializer), TimeUtils.nullable(longSerializer),
                TimeUtils.nullable(booleanSerializer), TimeUtils.nullable(booleanSerializer), TimeUtils.nullable(longSerializer)};
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public ScheduledLive deserialize(Decoder decoder) {
        SerialDescriptor descriptor = this.getDescriptor();
        CompositeDecoder beginStructure = decoder.beginStructure(descriptor);
        // Every field starts null, so an element missing from the input reaches the constructor as
        // null with its mask bit clear.
        Long createdAt = null;
        Boolean deleted = null;
        Long liveStartedDate = null;
        String uid = null;
        Boolean liveStarted = null;
        Long startAt = null;
        Boolean liveStopped = null;
        String livePublishUrl = null;
        String description = null;
        String videoId = null;
        String title = null;
        String platform = null;
        String unnamed = null;
        String owner = null;
        String image = null;
        // Mask bit k marks element k as read. For example, input with only owner (0) and startAt
        // (14) gives 1 + 16384 = 16385.
        int n = 0;
        boolean reading = true;
        while (reading) {
            int index = beginStructure.decodeElementIndex(descriptor);
            switch (index) {
                case -1:
                    reading = false;
                    break;
                case 0:
                    // Each case reads a nullable value with the plain serializer for its type, and
                    // passes the current local as the previous value.
                    owner = (String) beginStructure.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, owner);
                    n |= 1;
                    break;
                case 1:
                    image = (String) beginStructure.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, image);
                    n |= 2;
                    break;
                case 2:
                    liveStopped = (Boolean) beginStructure.decodeNullableSerializableElement(descriptor, 2, BooleanSerializer.INSTANCE, liveStopped);
                    n |= 4;
                    break;
                case 3:
                    livePublishUrl = (String) beginStructure.decodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, livePublishUrl);
                    n |= 8;
                    break;
                case 4:
                    description = (String) beginStructure.decodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, description);
                    n |= 16;
                    break;
                case 5:
                    videoId = (String) beginStructure.decodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, videoId);
                    n |= 32;
                    break;
                case 6:
                    title = (String) beginStructure.decodeNullableSerializableElement(descriptor, 6, StringSerializer.INSTANCE, title);
                    n |= 64;
                    break;
                case 7:
                    platform = (String) beginStructure.decodeNullableSerializableElement(descriptor, 7, StringSerializer.INSTANCE, platform);
                    n |= 128;
                    break;
                case 8:
                    unnamed = (String) beginStructure.decodeNullableSerializableElement(descriptor, 8, StringSerializer.INSTANCE, unnamed);
                    n |= 256;
                    break;
                // From here on the types change to match childSerializers: 9, 11 and 14 are Long,
                // 10 is String, and 12 and 13 are Boolean.
                case 9:
                    createdAt = (Long) beginStructure.decodeNullableSerializableElement(descriptor, 9, LongSerializer.INSTANCE, createdAt);
                    n |= 512;
                    break;
                case 10:
                    uid = (String) beginStructure.decodeNullableSerializableElement(descriptor, 10, StringSerializer.INSTANCE, uid);
                    n |= 1024;
                    break;
                case 11:
                    liveStartedDate = (Long) beginStructure.decodeNullableSerializableElement(descriptor, 11, LongSerializer.INSTANCE, liveStartedDate);
                    n |= 2048;
                    break;
                case 12:
                    deleted = (Boolean) beginStructure.decodeNullableSerializableElement(descriptor, 12, BooleanSerializer.INSTANCE, deleted);
                    n |= 4096;
                    break;
                case 13:
                    liveStarted = (Boolean) beginStructure.decodeNullableSerializableElement(descriptor, 13, BooleanSerializer.INSTANCE, liveStarted);
                    n |= 8192;
                    break;
                case 14:
                    startAt = (Long) beginStructure.decodeNullableSerializableElement(descriptor, 14, LongSerializer.INSTANCE, startAt);
                    n |= 16384;
                    break;
                // Indices outside 0..14 throw rather than being skipped.
                default:
                    throw new UnknownFieldException(index);
            }
        }
        beginStructure.endStructure(descriptor);
        // Constructor order is the mask, then elements 0 to 14 in index order, then a null marker.
        // The locals were declared in a different order, so match arguments by name, not by
        // position.
        return new ScheduledLive(n, owner, image, liveStopped, livePublishUrl, description, videoId, title, platform, unnamed, createdAt, uid, liveStartedDate, deleted, liveStarted, startAt, null);
    }

    public void serialize(Encoder encoder, ScheduledLive scheduledLive) {
        SerialDescriptor descriptor = this.getDescriptor();
        CompositeEncoder beginStructure = encoder.beginStructure(descriptor);
        // ScheduledLive's static method writes the elements inside the opened structure.
        ScheduledLive.write$Self$app_rallaraRelease(scheduledLive, beginStructure, descriptor);
        beginStructure.endStructure(descriptor);
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        // Untyped bridge; a value that is not a ScheduledLive throws ClassCastException.
        serialize(encoder, (ScheduledLive) value);
    }

    @Override
    public KSerializer[] typeParametersSerializers() {
        return InternalSerializers.EMPTY_SERIALIZERS;
    }

    static {
        INSTANCE = new ScheduledLiveSerializer();
        // The count 15 must match the addElement calls below and the length of the
        // childSerializers array.
        descriptor = new PluginGeneratedSerialDescriptor("com.velvetro.swishLive.models.ScheduledLive", INSTANCE, 15);
        // true marks each element optional, so the input may leave out any of them.
        descriptor.addElement("owner", true);
        descriptor.addElement("image", true);
        descriptor.addElement("liveStopped", true);
        descriptor.addElement("livePublishUrl", true);
        descriptor.addElement("description", true);
        descriptor.addElement("videoId", true);
        descriptor.addElement("title", true);
        descriptor.addElement("platform", true);
        // Element 8 is serialized under the name n.
        descriptor.addElement("n", true);
        descriptor.addElement("createdAt", true);
        descriptor.addElement("uid", true);
        descriptor.addElement("liveStartedDate", true);
        descriptor.addElement("deleted", true);
        descriptor.addElement("liveStarted", true);
        descriptor.addElement("startAt", true);
    }
}
