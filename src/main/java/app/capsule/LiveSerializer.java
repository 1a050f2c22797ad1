/*
 * Converts Live values, the top-level record that nests LiveDetails and BusinessDetails, to and
 * from kotlinx.serialization formats through one shared instance. Its static descriptor lists 28
 * optional elements, and that order fixes the child serializer positions, the deserialize case
 * labels and the presence bits. Decoding pulls elements in whatever order the decoder reports
 * them. It hands nested objects to LiveDetailsSerializer, BusinessDetailsSerializer and
 * SportSerializer, and two more element types to serializers from the model's own table. It then
 * builds the object from the collected locals and the mask. Encoding leaves all field writing to
 * the model's write method.
 */
package app.capsule;

import app.sport.Sport;
import com.velvetro.swishLive.models.Live;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import java.util.List;

public final class LiveSerializer implements kotlinx.serialization.internal.GeneratedSerializer {
    public static final int $stable = 0;
    public static final LiveSerializer INSTANCE;
    private static final PluginGeneratedSerialDescriptor descriptor;

    static {
        INSTANCE = new LiveSerializer();
        // The count 28 must equal the number of addElement calls below. The highest bit in use is
        // 1 << 27, so the mask still fits an int.
        descriptor = new PluginGeneratedSerialDescriptor("com.velvetro.swishLive.models.Live", INSTANCE, 28);
        // Every element is optional. Apart from the booleans, only appVersion, sport and
        // liveDetails are read with non-nullable calls; the rest accept null.
        descriptor.addElement("appVersion", true);
        descriptor.addElement("userIdentifier", true);
        descriptor.addElement("platform", true);
        descriptor.addElement("uuid", true);
        descriptor.addElement("title", true);
        descriptor.addElement("sport", true);
        descriptor.addElement("deviceId", true);
        descriptor.addElement("pageId", true);
        descriptor.addElement("videoId", true);
        descriptor.addElement("channelId", true);
        descriptor.addElement("pageName", true);
        descriptor.addElement("liveDetails", true);
        descriptor.addElement("lastUpdate", true);
        descriptor.addElement("streamResolution", true);
        descriptor.addElement("uploadSpeedTest", true);
        descriptor.addElement("isLocalRecordingEnabled", true);
        descriptor.addElement("isTimeCapsuleRecordingEnabled", true);
        descriptor.addElement("hasBeenInLive", true);
        descriptor.addElement("isInPaidPlan", true);
        descriptor.addElement("isLocalOnly", true);
        descriptor.addElement("businessDetails", true);
        descriptor.addElement("continuousRecordingEnabled", true);
        descriptor.addElement("bitrate", true);
        descriptor.addElement("freeDiskSpace", true);
        descriptor.addElement("schemaVersion", true);
        descriptor.addElement("timeCapsule", true);
        descriptor.addElement("startTime", true);
        descriptor.addElement("deviceModel", true);
    }

    private LiveSerializer() {
    }

    @Override
    public KSerializer[] childSerializers() {
        // Only slots 13 and 25 come from the model's table. deserialize uses those same slots for
        // streamResolution and timeCapsule.
        KSerializer[] ksArr = Live.$childSerializers;
        // Locals for the built-in serializers, each reused across many positions below.
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        LongSerializer longSerializer = LongSerializer.INSTANCE;
        IntSerializer intSerializer = IntSerializer.INSTANCE;
        BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;

        // Entries follow descriptor order, so position 11 must stay LiveDetailsSerializer and
        // position 20 the nullable BusinessDetailsSerializer. If the order drifts, an element is
        // paired with the wrong serializer.
        return new KSerializer[]{
                stringSerializer,
                BuiltinSerializersKt.getNullable(stringSerializer),
                BuiltinSerializersKt.getNullable(stringSerializer),
                BuiltinSerializersKt.getNullable(stringSerializer),
                BuiltinSerializersKt.getNullable(stringSerializer),
                SportSerializer.INSTANCE,
                BuiltinSerializersKt.getNullable(stringSerializer),
                BuiltinSerializersKt.getNullable(stringSerializer),
                BuiltinSerializersKt.getNullable(stringSerializer),
                BuiltinSerializersKt.getNullable(stringSerializer),
                BuiltinSerializersKt.getNullable(stringSerializer),
                LiveDetailsSerializer.INSTANCE,
                BuiltinSerializersKt.getNullable(longSerializer),
                BuiltinSerializersKt.getNullable(ksArr[13]),
                BuiltinSerializersKt.getNullable(DoubleSerializer.INSTANCE),
                booleanSerializer,
                booleanSerializer,
                booleanSerializer,
                booleanSerializer,
                booleanSerializer,
                BuiltinSerializersKt.getNullable(BusinessDetailsSerializer.INSTANCE),
                booleanSerializer,
                BuiltinSerializersKt.getNullable(intSerializer),
                BuiltinSerializersKt.getNullable(stringSerializer),
                BuiltinSerializersKt.getNullable(intSerializer),
                BuiltinSerializersKt.getNullable(ksArr[25]),
                BuiltinSerializersKt.getNullable(longSerializer),
                BuiltinSerializersKt.getNullable(stringSerializer)
        };
    }



    @Override
    public Live deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        // This local shadows the static field but names the same object, since getDescriptor
        // returns that field.
        SerialDescriptor descriptor = getDescriptor();
        CompositeDecoder input = decoder.beginStructure(descriptor);
        KSerializer[] ksArr = Live.$childSerializers;
        // Every local starts at null or false and keeps that value for any element the input
        // omits.
        String appVersion = null;
        String userIdentifier = null;
        String platform = null;
        String uuid = null;
        String title = null;
        Sport sport = null;
        String deviceId = null;
        String pageId = null;
        String videoId = null;
        String channelId = null;
        String pageName = null;
        LiveDetails liveDetails = null;
        Long lastUpdate = null;
        StreamResolution streamResolution = null;
        Double uploadSpeedTest = null;
        boolean isLocalRecordingEnabled = false;
        boolean isTimeCapsuleRecordingEnabled = false;
        boolean hasBeenInLive = false;
        boolean isInPaidPlan = false;
        boolean isLocalOnly = false;
        BusinessDetails businessDetails = null;
        boolean continuousRecordingEnabled = false;
        Integer bitrate = null;
        String freeDiskSpace = null;
        Integer schemaVersion = null;
        List timeCapsule = null;
        Long startTime = null;
        String deviceModel = null;
        // one bit per decoded element, passed on to the synthetic constructor
        int seenFields = 0;
        // Loop flag, cleared only on the -1 index that ends the structure.
        boolean decoding = true;
        while (decoding) {
            int index = input.decodeElementIndex(descriptor);
            int bit;
            // Cases 0 to 14 set their bit inline and continue. Cases 15 to 27 store their bit in
            // bit and break, so the OR after the switch applies it. The -1 case also continues, so
            // no bit is added when decoding ends.
            switch (index) {
                case -1:
                    decoding = false;
                    continue;
                case 0:
                    // appVersion is the only string read with decodeStringElement; the other
                    // strings go through the nullable path with the string serializer.
                    appVersion = input.decodeStringElement(descriptor, 0);
                    seenFields |= 1;
                    continue;
                case 1:
                    // The current local goes in as the old value, so a repeated index decodes
                    // again into the same slot and sets the same bit again.
                    userIdentifier = (String) input.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, userIdentifier);
                    seenFields |= 2;
                    continue;
                case 2:
                    platform = (String) input.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, platform);
                    seenFields |= 4;
                    continue;
                case 3:
                    uuid = (String) input.decodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, uuid);
                    seenFields |= 8;
                    continue;
                case 4:
                    title = (String) input.decodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, title);
                    seenFields |= 0x10;
                    continue;
                case 5:
                    // sport is non-nullable and is decoded by SportSerializer, matching position 5
                    // in childSerializers.
                    sport = (Sport) input.decodeSerializableElement(descriptor, 5, SportSerializer.INSTANCE, sport);
                    seenFields |= 0x20;
                    continue;
                case 6:
                    deviceId = (String) input.decodeNullableSerializableElement(descriptor, 6, StringSerializer.INSTANCE, deviceId);
                    seenFields |= 0x40;
                    continue;
                case 7:
                    pageId = (String) input.decodeNullableSerializableElement(descriptor, 7, StringSerializer.INSTANCE, pageId);
                    seenFields |= 0x80;
                    continue;
                case 8:
                    videoId = (String) input.decodeNullableSerializableElement(descriptor, 8, StringSerializer.INSTANCE, videoId);
                    seenFields |= 0x100;
                    continue;
                case 9:
                    channelId = (String) input.decodeNullableSerializableElement(descriptor, 9, StringSerializer.INSTANCE, channelId);
                    seenFields |= 0x200;
                    continue;
                case 10:
                    pageName = (String) input.decodeNullableSerializableElement(descriptor, 10, StringSerializer.INSTANCE, pageName);
                    seenFields |= 0x400;
                    continue;
                case 11:
                    // The nested object is handed to LiveDetailsSerializer, whose deserialize
                    // opens and closes its own inner structure and keeps its own 23-bit mask.
                    liveDetails = (LiveDetails) input.decodeSerializableElement(descriptor, 11, LiveDetailsSerializer.INSTANCE, liveDetails);
                    seenFields |= 0x800;
                    continue;
                case 12:
                    lastUpdate = (Long) input.decodeNullableSerializableElement(descriptor, 12, LongSerializer.INSTANCE, lastUpdate);
                    seenFields |= 0x1000;
                    continue;
                case 13:
                    // Uses the model's serializer at slot 13, which childSerializers wraps as
                    // nullable, so a null streamResolution is accepted.
                    streamResolution = (StreamResolution) input.decodeNullableSerializableElement(descriptor, 13, ksArr[13], streamResolution);
                    seenFields |= 0x2000;
                    continue;
                case 14:
                    uploadSpeedTest = (Double) input.decodeNullableSerializableElement(descriptor, 14, DoubleSerializer.INSTANCE, uploadSpeedTest);
                    seenFields |= 0x4000;
                    continue;
                case 15:
                    isLocalRecordingEnabled = input.decodeBooleanElement(descriptor, 15);
                    // This is 1 << 15. The bits keep doubling up to 134217728 (1 << 27) for
                    // deviceModel.
                    bit = 32768;
                    break;
                case 16:
                    isTimeCapsuleRecordingEnabled = input.decodeBooleanElement(descriptor, 16);
                    bit = 65536;
                    break;
                case 17:
                    hasBeenInLive = input.decodeBooleanElement(descriptor, 17);
                    bit = 131072;
                    break;
                case 18:
                    isInPaidPlan = input.decodeBooleanElement(descriptor, 18);
                    bit = 262144;
                    break;
                case 19:
                    isLocalOnly = input.decodeBooleanElement(descriptor, 19);
                    bit = 524288;
                    break;
                case 20:
                    // businessDetails may be null. Otherwise BusinessDetailsSerializer decodes it
                    // with its own three-bit mask.
                    businessDetails = (BusinessDetails) input.decodeNullableSerializableElement(descriptor, 20, BusinessDetailsSerializer.INSTANCE, businessDetails);
                    bit = 1048576;
                    break;
                case 21:
                    continuousRecordingEnabled = input.decodeBooleanElement(descriptor, 21);
                    bit = 2097152;
                    break;
                case 22:
                    // bitrate and schemaVersion are nullable ints, so an explicit null leaves them
                    // null but still sets their bit.
                    bitrate = (Integer) input.decodeNullableSerializableElement(descriptor, 22, IntSerializer.INSTANCE, bitrate);
                    bit = 4194304;
                    break;
                case 23:
                    freeDiskSpace = (String) input.decodeNullableSerializableElement(descriptor, 23, StringSerializer.INSTANCE, freeDiskSpace);
                    bit = 8388608;
                    break;
                case 24:
                    schemaVersion = (Integer) input.decodeNullableSerializableElement(descriptor, 24, IntSerializer.INSTANCE, schemaVersion);
                    bit = 16777216;
                    break;
                case 25:
                    // timeCapsule is read with the model's serializer at slot 25, and the result
                    // is cast to List.
                    timeCapsule = (List) input.decodeNullableSerializableElement(descriptor, 25, ksArr[25], timeCapsule);
                    bit = 33554432;
                    break;
                case 26:
                    startTime = (Long) input.decodeNullableSerializableElement(descriptor, 26, LongSerializer.INSTANCE, startTime);
                    bit = 67108864;
                    break;
                case 27:
                    deviceModel = (String) input.decodeNullableSerializableElement(descriptor, 27, StringSerializer.INSTANCE, deviceModel);
                    bit = 134217728;
                    break;
                default:
                    // Any index beyond 27 aborts decoding instead of being skipped.
                    throw new UnknownFieldException(index);
            }
            // Reached only from cases 15 to 27, each of which assigns bit, while default throws,
            // so bit is always set here. Input with only appVersion and deviceModel ends with
            // seenFields = 1 | 134217728 = 134217729.
            seenFields |= bit;
        }
        // Closes the structure opened above before the result is built.
        input.endStructure(descriptor);
        // Arguments after the mask follow descriptor order, with a trailing null as the last
        // constructor argument.
        return new Live(seenFields, appVersion, userIdentifier, platform, uuid, title, sport, deviceId, pageId, videoId,
                channelId, pageName, liveDetails, lastUpdate, streamResolution, uploadSpeedTest, isLocalRecordingEnabled,
                isTimeCapsuleRecordingEnabled, hasBeenInLive, isInPaidPlan, isLocalOnly, businessDetails,
                continuousRecordingEnabled, bitrate, freeDiskSpace, schemaVersion, timeCapsule, startTime, deviceModel, null);
    }

    public void serialize(kotlinx.serialization.encoding.Encoder encoder, Live liveVar) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        // The null checks run before beginStructure, so a null value fails before any output
        // starts.
        Intrinsics.checkNotNullParameter(liveVar, "value");
        SerialDescriptor descriptor = getDescriptor();
        CompositeEncoder output = encoder.beginStructure(descriptor);
        // The model's write method decides which fields are written; this method only brackets it
        // with begin and end calls on the same descriptor.
        Live.write$Self$app_rallaraRelease(liveVar, output, descriptor);
        output.endStructure(descriptor);
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        // Untyped interface entry point; a value that is not a Live fails the cast.
        serialize(encoder, (Live) value);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public KSerializer[] typeParametersSerializers() {
        // Live has no type parameters, so the shared empty array is returned.
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
