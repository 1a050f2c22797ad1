/*
 * Reads and writes BodetMessage as a seven-element structure in which message and offset are
 * required and period and the four position lists are optional. deserialize loops over element
 * indexes from the decoder and records each element seen as a bit. It then passes that mask with
 * the values to BodetMessage's decoding constructor, while serialize delegates field writing to
 * BodetMessage.write$Self. The element order in the static descriptor, the switch cases and
 * childSerializers must agree.
 */
package app.capsule;

import java.util.List;

import kotlinx.serialization.KSerializer;
import builtins.BuiltinSerializersKt;
import descriptors.SerialDescriptor;
import encoding.CompositeDecoder;
import encoding.Decoder;
import encoding.Encoder;
import encoding.StructureEncoder;
import internal.GeneratedSerializer;
import internal.IntSerializer;
import internal.PluginGeneratedSerialDescriptor;
import internal.PluginHelperInterfacesKt;
import internal.StringSerializer;
import kotlinx.serialization.UnknownFieldException;

public final class BodetMessageSerializer implements GeneratedSerializer {
    public static final int $stable = 0;
    public static final BodetMessageSerializer INSTANCE = new BodetMessageSerializer();
    private static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // The element count 7 must equal the number of addElement calls below, and each boolean
        // marks whether that element is optional.
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetro.swishLive.models.BodetMessage", INSTANCE, 7);
        serialDescriptor.addElement("message", false);
        serialDescriptor.addElement("offset", false);
        serialDescriptor.addElement("period", true);
        serialDescriptor.addElement("minutes", true);
        serialDescriptor.addElement("seconds", true);
        serialDescriptor.addElement("scoreTeamA", true);
        serialDescriptor.addElement("scoreTeamB", true);
        descriptor = serialDescriptor;
    }

    @Override
    public BodetMessage deserialize(Decoder decoder) {
        SerialDescriptor descriptor = getDescriptor();
        CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor);
        KSerializer[] childSerializers = BodetMessage.$childSerializers;
        // Bit values: message 1, offset 2, period 4, minutes 8, seconds 0x10, scoreTeamA 0x20,
        // scoreTeamB 0x40. For example, input with only message and offset gives seen 3.
        int seen = 0;
        // A missing element keeps its starting value: offset 0 and every other field null.
        int offset = 0;
        String message = null;
        Integer period = null;
        List minutes = null;
        List seconds = null;
        List scoreTeamA = null;
        List scoreTeamB = null;
        boolean readNext = true;
        while (readNext) {
            int index = compositeDecoder.decodeElementIndex(descriptor);
            switch (index) {
                // -1 is the decoder's end-of-structure signal, which ends the loop.
                case -1:
                    readNext = false;
                    continue;
                case 0:
                    message = compositeDecoder.decodeStringElement(descriptor, 0);
                    seen |= 1;
                    continue;
                case 1:
                    offset = compositeDecoder.decodeIntElement(descriptor, 1);
                    seen |= 2;
                    continue;
                case 2:
                    // The value read so far is passed back as the previous value, so a repeated
                    // key is decoded again with it.
                    period = (Integer) compositeDecoder.decodeNullableSerializableElement(descriptor, 2, IntSerializer.INSTANCE, period);
                    seen |= 4;
                    continue;
                case 3:
                    // Indexes 3 to 6 use the list serializers stored at the same indexes in
                    // BodetMessage.$childSerializers.
                    minutes = (List) compositeDecoder.decodeNullableSerializableElement(descriptor, 3, childSerializers[3], minutes);
                    seen |= 8;
                    continue;
                case 4:
                    seconds = (List) compositeDecoder.decodeNullableSerializableElement(descriptor, 4, childSerializers[4], seconds);
                    seen |= 0x10;
                    continue;
                case 5:
                    scoreTeamA = (List) compositeDecoder.decodeNullableSerializableElement(descriptor, 5, childSerializers[5], scoreTeamA);
                    seen |= 0x20;
                    continue;
                case 6:
                    scoreTeamB = (List) compositeDecoder.decodeNullableSerializableElement(descriptor, 6, childSerializers[6], scoreTeamB);
                    seen |= 0x40;
                    continue;
                default:
                    // Any index outside 0 to 6 aborts decoding.
                    throw new UnknownFieldException(index);
            }
        }
        compositeDecoder.endStructure(descriptor);
        return new BodetMessage(seen, message, offset, period, minutes, seconds, scoreTeamA, scoreTeamB, null);
    }

    public void serialize(Encoder encoder, BodetMessage value) {
        SerialDescriptor descriptor = getDescriptor();
        StructureEncoder structureEncoder = encoder.beginStructure(descriptor);
        // write$Self must run between beginStructure and endStructure so that its elements land
        // inside this structure.
        BodetMessage.write$Self$app_rallaraRelease(value, structureEncoder, descriptor);
        structureEncoder.endStructure(descriptor);
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        serialize(encoder, (BodetMessage) value);
    }

    private BodetMessageSerializer() {}

    @Override
    public KSerializer[] childSerializers() {
        // The returned array follows descriptor order; the list entries come from
        // BodetMessage.$childSerializers and, like period, are wrapped as nullable to match how
        // deserialize reads them.
        KSerializer[] childSerializers = BodetMessage.$childSerializers;
        IntSerializer intSerializer = IntSerializer.INSTANCE;
        KSerializer periodSerializer = BuiltinSerializersKt.getNullable(intSerializer);
        KSerializer minutesSerializer = BuiltinSerializersKt.getNullable(childSerializers[3]);
        KSerializer secondsSerializer = BuiltinSerializersKt.getNullable(childSerializers[4]);
        KSerializer scoreTeamASerializer = BuiltinSerializersKt.getNullable(childSerializers[5]);
        KSerializer scoreTeamBSerializer = BuiltinSerializersKt.getNullable(childSerializers[6]);
        return new KSerializer[]{StringSerializer.INSTANCE, intSerializer, periodSerializer, minutesSerializer, secondsSerializer, scoreTeamASerializer, scoreTeamBSerializer};
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public KSerializer[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
