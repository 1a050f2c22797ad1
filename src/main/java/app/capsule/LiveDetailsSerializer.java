/*
 * Converts LiveDetails values, which hold flags, strings, counters and nested score, cards and
 * field data, to and from kotlinx.serialization formats. One shared instance owns a descriptor of
 * 23 optional elements, and their positions drive three things that must agree: the
 * childSerializers array, the case labels in deserialize and the bit each case sets. Decoding
 * gathers values into locals in any order and builds the object through the model's mask-taking
 * constructor. Encoding delegates per-field writing to the model's own write method.
 */
package app.capsule;

import app.capsule2.LiveState;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import java.util.ArrayList;

public final class LiveDetailsSerializer implements kotlinx.serialization.internal.GeneratedSerializer {
    public static final int $stable = 0;
    public static final LiveDetailsSerializer INSTANCE;
    private static final PluginGeneratedSerialDescriptor descriptor;

    static {
        INSTANCE = new LiveDetailsSerializer();
        // The count 23 matches the addElement calls below. A new field needs the count raised, its
        // element added, a child serializer at the same position and a case that sets the next
        // free bit.
        descriptor = new PluginGeneratedSerialDescriptor("com.velvetro.swishLive.models.LiveDetails", INSTANCE, 23);
        // Every element is added as optional, so a payload may leave any of them out.
        descriptor.addElement("sets", true);
        descriptor.addElement("isLiveOn", true);
        descriptor.addElement("isLiveCancelled", true);
        descriptor.addElement("isTimerOn", true);
        descriptor.addElement("timer", true);
        descriptor.addElement("colorTeamA", true);
        descriptor.addElement("colorTeamB", true);
        descriptor.addElement("teamAName", true);
        descriptor.addElement("teamBName", true);
        descriptor.addElement("isMute", true);
        descriptor.addElement("peopleWatching", true);
        descriptor.addElement("currentPeriod", true);
        descriptor.addElement("score", true);
        descriptor.addElement("currentPartnerWall", true);
        descriptor.addElement("cards", true);
        descriptor.addElement("currentInning", true);
        descriptor.addElement("currentSet", true);
        descriptor.addElement("tieBreakEnabled", true);
        descriptor.addElement("topOrBottom", true);
        descriptor.addElement("currentOut", true);
        descriptor.addElement("currentField", true);
        descriptor.addElement("liveState", true);
        descriptor.addElement("downYards", true);
    }

    private LiveDetailsSerializer() {
    }

    @Override
    public KSerializer[] childSerializers() {
        // Only currentField's serializer comes from the model's own table, at the same slot 20
        // that deserialize reads with.
        KSerializer[] ksArr = LiveDetails.$childSerializers;
        // Kept in a local only for the nullable wrapper of currentPartnerWall at position 13.
        IntSerializer intSerializer = IntSerializer.INSTANCE;
        // Entries follow descriptor order. currentPartnerWall and liveState are the only nullable
        // entries; every other element is read with a non-nullable call.
        return new KSerializer[]{
                StringSerializer.INSTANCE,
                BooleanSerializer.INSTANCE,
                BooleanSerializer.INSTANCE,
                BooleanSerializer.INSTANCE,
                StringSerializer.INSTANCE,
                StringSerializer.INSTANCE,
                StringSerializer.INSTANCE,
                StringSerializer.INSTANCE,
                StringSerializer.INSTANCE,
                BooleanSerializer.INSTANCE,
                IntSerializer.INSTANCE,
                IntSerializer.INSTANCE,
                ScoreSerializer.INSTANCE,
                BuiltinSerializersKt.getNullable(intSerializer),
                CardsSerializer.INSTANCE,
                IntSerializer.INSTANCE,
                IntSerializer.INSTANCE,
                BooleanSerializer.INSTANCE,
                StringSerializer.INSTANCE,
                IntSerializer.INSTANCE,
                ksArr[20],
                BuiltinSerializersKt.getNullable(LiveStateSerializer.INSTANCE),
                StringSerializer.INSTANCE
        };
    }
    
    @Override
    public LiveDetails deserialize(kotlinx.serialization.encoding.Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        kotlinx.serialization.descriptors.SerialDescriptor serialDescriptor = getDescriptor();
        // Every element is decoded through this composite decoder, which is opened with the same
        // descriptor that endStructure later closes.
        CompositeDecoder decoderStructure = decoder.beginStructure(serialDescriptor);
        KSerializer[] ksArr = LiveDetails.$childSerializers;
        // one bit per decoded element, passed on to the synthetic constructor
        int numFields = 0;
        // Each local starts at null, false or 0 and keeps that value for any element the input
        // omits.
        String sets = null;
        boolean isLiveOn = false;
        boolean isLiveCancelled = false;
        boolean isTimerOn = false;
        String timer = null;
        String colorTeamA = null;
        String colorTeamB = null;
        String teamAName = null;
        String teamBName = null;
        boolean isMute = false;
        int peopleWatching = 0;
        int currentPeriod = 0;
        Score score = null;
        Integer currentPartnerWall = null;
        Cards cards = null;
        int currentInning = 0;
        int currentSet = 0;
        boolean tieBreakEnabled = false;
        String topOrBottom = null;
        int currentOut = 0;
        ArrayList currentField = null;
        LiveState liveState = null;
        String downYards = null;
        // Loop flag, cleared only when decodeElementIndex reports -1, the end of the structure.
        boolean b = true;
        while (b) {
            int lt2 = decoderStructure.decodeElementIndex(serialDescriptor);
            // Case n sets bit 1 << n, so case 22 maps to 0x400000 (4194304). A payload with only
            // isLiveOn and score ends with numFields = 2 | 4096 = 4098.
            switch (lt2) {
                case -1:
                    b = false;
                    break;
                case 0:
                    sets = decoderStructure.decodeStringElement(serialDescriptor, 0);
                    numFields |= 1;
                    break;
                case 1:
                    isLiveOn = decoderStructure.decodeBooleanElement(serialDescriptor, 1);
                    numFields |= 2;
                    break;
                case 2:
                    isLiveCancelled = decoderStructure.decodeBooleanElement(serialDescriptor, 2);
                    numFields |= 4;
                    break;
                case 3:
                    isTimerOn = decoderStructure.decodeBooleanElement(serialDescriptor, 3);
                    numFields |= 8;
                    break;
                case 4:
                    timer = decoderStructure.decodeStringElement(serialDescriptor, 4);
                    numFields |= 16;
                    break;
                case 5:
                    colorTeamA = decoderStructure.decodeStringElement(serialDescriptor, 5);
                    numFields |= 32;
                    break;
                case 6:
                    colorTeamB = decoderStructure.decodeStringElement(serialDescriptor, 6);
                    numFields |= 64;
                    break;
                case 7:
                    teamAName = decoderStructure.decodeStringElement(serialDescriptor, 7);
                    numFields |= 128;
                    break;
                case 8:
                    teamBName = decoderStructure.decodeStringElement(serialDescriptor, 8);
                    numFields |= 256;
                    break;
                case 9:
                    isMute = decoderStructure.decodeBooleanElement(serialDescriptor, 9);
                    numFields |= 512;
                    break;
                case 10:
                    peopleWatching = decoderStructure.decodeIntElement(serialDescriptor, 10);
                    numFields |= 1024;
                    break;
                case 11:
                    currentPeriod = decoderStructure.decodeIntElement(serialDescriptor, 11);
                    numFields |= 2048;
                    break;
                case 12:
                    // score and cards use the non-nullable call, and their current locals go in as
                    // the old value when an index repeats.
                    score = (Score) decoderStructure.decodeSerializableElement(serialDescriptor, 12, ScoreSerializer.INSTANCE, score);
                    numFields |= 4096;
                    break;
                case 13:
                    // An explicit null in the input leaves currentPartnerWall null but still sets
                    // bit 8192. A present null and an absent field therefore differ only in the
                    // mask.
                    currentPartnerWall = (Integer) decoderStructure.decodeNullableSerializableElement(serialDescriptor, 13, IntSerializer.INSTANCE, currentPartnerWall);
                    numFields |= 8192;
                    break;
                case 14:
                    cards = (Cards) decoderStructure.decodeSerializableElement(serialDescriptor, 14, CardsSerializer.INSTANCE, cards);
                    numFields |= 16384;
                    break;
                case 15:
                    currentInning = decoderStructure.decodeIntElement(serialDescriptor, 15);
                    numFields |= 32768;
                    break;
                case 16:
                    currentSet = decoderStructure.decodeIntElement(serialDescriptor, 16);
                    numFields |= 65536;
                    break;
                case 17:
                    tieBreakEnabled = decoderStructure.decodeBooleanElement(serialDescriptor, 17);
                    numFields |= 131072;
                    break;
                case 18:
                    topOrBottom = decoderStructure.decodeStringElement(serialDescriptor, 18);
                    numFields |= 262144;
                    break;
                case 19:
                    currentOut = decoderStructure.decodeIntElement(serialDescriptor, 19);
                    numFields |= 524288;
                    break;
                case 20:
                    // The serializer must be the one at slot 20 of the model's table, matching
                    // childSerializers, and its result is cast to ArrayList.
                    currentField = (ArrayList) decoderStructure.decodeSerializableElement(serialDescriptor, 20, ksArr[20], currentField);
                    numFields |= 1048576;
                    break;
                case 21:
                    // liveState is nullable and is read with the shared LiveStateSerializer, the
                    // same one that childSerializers wraps.
                    liveState = (LiveState) decoderStructure.decodeNullableSerializableElement(serialDescriptor, 21, LiveStateSerializer.INSTANCE, liveState);
                    numFields |= 2097152;
                    break;
                case 22:
                    downYards = decoderStructure.decodeStringElement(serialDescriptor, 22);
                    numFields |= 0x400000;
                    break;
                // Indices outside 0 to 22 abort with UnknownFieldException instead of being
                // skipped.
                default:
                    throw new kotlinx.serialization.UnknownFieldException(lt2);
            }
        }
        // Pairs with the beginStructure call above and runs before the result is built.
        decoderStructure.endStructure(serialDescriptor);
        // Arguments after the mask follow descriptor order; the trailing null fills the
        // constructor's last parameter.
        return new LiveDetails(numFields, sets, isLiveOn, isLiveCancelled, isTimerOn, timer, colorTeamA, colorTeamB,
                teamAName, teamBName, isMute, peopleWatching, currentPeriod, score, currentPartnerWall, cards,
                currentInning, currentSet, tieBreakEnabled, topOrBottom, currentOut, currentField, liveState, downYards, null);
    }
    
    public void serialize(kotlinx.serialization.encoding.Encoder encoder, LiveDetails liveDetails) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        // Both parameters are checked up front, so a null encoder or value fails before any output
        // starts.
        Intrinsics.checkNotNullParameter(liveDetails, "value");
        kotlinx.serialization.descriptors.SerialDescriptor serialDescriptor = getDescriptor();
        CompositeEncoder output = encoder.beginStructure(serialDescriptor);
        // The model's write method decides which fields are written; this method only brackets it
        // with begin and end calls on the same descriptor.
        LiveDetails.write$Self$app_rallaraRelease(liveDetails, output, serialDescriptor);
        output.endStructure(serialDescriptor);
    }

    @Override
    public void serialize(kotlinx.serialization.encoding.Encoder encoder, Object value) {
        // Untyped entry point from the interface; a value that is not a LiveDetails fails the
        // cast.
        serialize(encoder, (LiveDetails) value);
    }

    @Override
    public kotlinx.serialization.descriptors.SerialDescriptor getDescriptor() {
        // Returns the one descriptor built in the static block, so every call sees the same
        // instance.
        return descriptor;
    }

    @Override
    public KSerializer[] typeParametersSerializers() {
        // LiveDetails has no type parameters, so the shared empty array is returned.
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
