/*
 * Converts BusinessDetails values to and from any kotlinx.serialization format through one shared
 * instance. The static block builds a descriptor of three optional elements, and their order fixes
 * the positions in childSerializers and the index cases in deserialize. Decoding reads elements in
 * whatever order the decoder reports them and records which ones it saw in a bitmask. Encoding
 * hands all field writing to the model's own write method between beginStructure and endStructure.
 */
package app.capsule;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

import java.util.List;

/**
 * Generated serializer for BusinessDetails.
 */
public final class BusinessDetailsSerializer implements kotlinx.serialization.internal.GeneratedSerializer {
    public static final int $stable = 0;
    public static final BusinessDetailsSerializer INSTANCE;
    private static final PluginGeneratedSerialDescriptor descriptor;

    static {
        INSTANCE = new BusinessDetailsSerializer();
        descriptor = new PluginGeneratedSerialDescriptor("com.velvetro.swishLive.models.BusinessDetails", INSTANCE, 3);
        // The true flag marks each element optional, so input may omit it. Positions 0 to 2 must
        // stay in step with childSerializers and the branches in deserialize.
        descriptor.addElement("speakers", true);
        descriptor.addElement("currentSpeaker", true);
        descriptor.addElement("speakerAreVisible", true);
    }
    
    private BusinessDetailsSerializer() {
    }

    @Override
    public KSerializer[] childSerializers() {
        // Only speakers is nullable, and it uses the list serializer at slot 0 of the model's
        // table, the same one deserialize reads with.
        return new KSerializer[]{
                BuiltinSerializersKt.getNullable(BusinessDetails.$childSerializers[0]),
                IntSerializer.INSTANCE,
                BooleanSerializer.INSTANCE
        };
    }

    @Override
    public BusinessDetails deserialize(kotlinx.serialization.encoding.Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        kotlinx.serialization.descriptors.SerialDescriptor sd = getDescriptor();
        kotlinx.serialization.encoding.CompositeDecoder cd = decoder.beginStructure(sd);
        KSerializer[] ksArr = BusinessDetails.$childSerializers;
        List list = null;
        int _currentSpeaker = 0;
        boolean speakerAreVisible = false;
        boolean doDec = true;
        // one bit per decoded element, passed on to the synthetic constructor
        int idx = 0;
        // Runs until decodeElementIndex returns -1. An element that never appears keeps its
        // starting value (null, 0 or false) and leaves its bit clear, so input with only speakers
        // and speakerAreVisible ends with idx = 1 | 4 = 5.
        while (doDec) {
            int dex = cd.decodeElementIndex(sd);
            if (dex == -1) {
                doDec = false;
            } else if (dex == 0) {
                // The current list goes in as the old value, so a repeated index decodes again and
                // sets the same bit.
                list = (List) cd.decodeNullableSerializableElement(sd, 0, ksArr[0], list);
                idx |= 1;
            } else if (dex == 1) {
                _currentSpeaker = cd.decodeIntElement(sd, 1);
                idx |= 2;
            } else if (dex != 2) {
                // Any index other than -1, 0, 1 or 2 aborts decoding.
                throw new kotlinx.serialization.UnknownFieldException(dex);
            } else {
                speakerAreVisible = cd.decodeBooleanElement(sd, 2);
                idx |= 4;
            }
        }
        cd.endStructure(sd);
        return new BusinessDetails(idx, list, _currentSpeaker, speakerAreVisible, null);
    }

    public void serialize(kotlinx.serialization.encoding.Encoder encoder, BusinessDetails value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        kotlinx.serialization.descriptors.SerialDescriptor sd = getDescriptor();
        kotlinx.serialization.encoding.CompositeEncoder cd = encoder.beginStructure(sd);
        BusinessDetails.write$Self$app_rallaraRelease(value, cd, sd);
        cd.endStructure(sd);
    }

    @Override
    public void serialize(kotlinx.serialization.encoding.Encoder encoder, Object value) {
        // Bridge for the untyped interface method; anything that is not a BusinessDetails fails
        // the cast.
        serialize(encoder, (BusinessDetails) value);
    }

    @Override
    public kotlinx.serialization.descriptors.SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public KSerializer[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
