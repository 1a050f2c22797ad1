/*
 * Converts BodetData to and from any kotlinx.serialization format through a single shared
 * INSTANCE. A static descriptor lists five elements by index, and childSerializers gives the
 * serializer for each index. deserialize reads elements in whatever order the decoder yields them
 * into locals and records each one in a bit mask. serialize brackets the model's own static write
 * method between beginStructure and endStructure. The list element's serializer comes from
 * BodetData.$childSerializers, so the model and this class share it.
 */
package app.capsule;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.ByteArraySerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

public final class BodetDataObjectSerializer implements GeneratedSerializer<BodetData> {
    public static final int $stable = 0;
    public static final BodetDataObjectSerializer INSTANCE = new BodetDataObjectSerializer();
    private static final PluginGeneratedSerialDescriptor descriptor;

    private BodetDataObjectSerializer() {
    }

    static {
        // INSTANCE is declared above this block and Java runs static initializers in textual
        // order, so the descriptor receives a non-null serializer here. The count 5 must match the
        // addElement calls, and the second argument marks byteArray and bodetMessagesModels as
        // required while timer, score and period are optional.
        PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("com.velvetro.swishLive.models.BodetDataObject", INSTANCE, 5);
        pluginDescriptor.addElement("byteArray", false);
        pluginDescriptor.addElement("bodetMessagesModels", false);
        pluginDescriptor.addElement("timer", true);
        pluginDescriptor.addElement("score", true);
        pluginDescriptor.addElement("period", true);
        descriptor = pluginDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        KSerializer[] elementSerializers = BodetData.$childSerializers;
        KSerializer timerSerializer = BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE);
        // Positions must line up with the descriptor indices: 0 the raw bytes, 1 the model's list
        // serializer, then nullable wrappers for the timer string, the Score and the Int period.
        return new KSerializer[]{ByteArraySerializer.INSTANCE, elementSerializers[1], timerSerializer, BuiltinSerializersKt.getNullable(Score.Companion.serializer()), BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE)};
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
    public BodetData deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        SerialDescriptor descriptor = getDescriptor();
        CompositeDecoder composite = decoder.beginStructure(descriptor);
        KSerializer[] elementSerializers = BodetData.$childSerializers;
        byte[] byteArray = null;
        List bodetMessagesModels = null;
        String timer = null;
        Score score = null;
        Integer period = null;
        boolean reading = true;
        // bit mask of the elements that were read
        int seen = 0;
        while (reading) {
            // The decoder returns -1 when no elements are left. An element can arrive in any order
            // or twice; a repeat passes the earlier value back in as previousValue and sets the
            // same bit again.
            int index = composite.decodeElementIndex(descriptor);
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                byteArray = (byte[]) composite.decodeSerializableElement(descriptor, 0, ByteArraySerializer.INSTANCE, byteArray);
                seen |= 1;
            } else if (index == 1) {
                bodetMessagesModels = (List) composite.decodeSerializableElement(descriptor, 1, elementSerializers[1], bodetMessagesModels);
                seen |= 2;
            } else if (index == 2) {
                timer = (String) composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, timer);
                seen |= 4;
            } else if (index == 3) {
                score = (Score) composite.decodeNullableSerializableElement(descriptor, 3, Score.Companion.serializer(), score);
                seen |= 8;
            } else {
                // Any index outside 0 to 4 stops decoding with UnknownFieldException before
                // endStructure is reached.
                if (index != 4) {
                    throw new UnknownFieldException(index);
                }
                period = (Integer) composite.decodeNullableSerializableElement(descriptor, 4, IntSerializer.INSTANCE, period);
                seen |= 16;
            }
        }
        composite.endStructure(descriptor);
        // For input holding only byteArray, timer and period, seen ends as 1 | 4 | 16 = 21, and
        // the absent list and score are passed as null.
        return new BodetData(seen, byteArray, bodetMessagesModels, timer, score, period, null);
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public void serialize(Encoder encoder, BodetData value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        SerialDescriptor descriptor = getDescriptor();
        CompositeEncoder composite = encoder.beginStructure(descriptor);
        BodetData.write$Self$app_rallaraRelease(value, composite, descriptor);
        composite.endStructure(descriptor);
    }
}
