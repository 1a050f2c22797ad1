/*
 * Converts Score to and from a kotlinx.serialization format as two elements: current, a ScoreAB,
 * and old, a list whose serializer comes from Score.$childSerializers. deserialize reads the
 * elements the decoder reports, decodes current with ScoreABSerializer and old with the list
 * serializer, and marks each one it sees in a mask. It then passes the mask, the ScoreAB and the
 * list to Score's constructor. serialize delegates element writing to Score inside beginStructure
 * and endStructure.
 */
package app.capsule;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

public final class ScoreSerializer implements GeneratedSerializer<Score> {
    public static final int $stable = 0;
    public static final ScoreSerializer INSTANCE = new ScoreSerializer();
    private static final PluginGeneratedSerialDescriptor descriptor;

    private ScoreSerializer() {
    }

    static {
        // Both elements are optional. current is index 0 and old is index 1.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetro.swishLive.models.Score", INSTANCE, 2);
        pluginGeneratedSerialDescriptor.addElement("current", true);
        pluginGeneratedSerialDescriptor.addElement("old", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    public KSerializer<?>[] childSerializers() {
        // current uses ScoreABSerializer directly, while old takes Score's own list serializer
        // from slot 1.
        return new KSerializer[]{ScoreABSerializer.INSTANCE, Score.$childSerializers[1]};
    }

    public Score deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        // i is the loop flag. i2 holds presence bits, 1 for current and 2 for old.
        int i = 1;
        int i2 = 0;
        ScoreAB scoreAB = null;
        List list = null;
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeDecoder beginStructure = decoder.beginStructure(descriptor2);
        KSerializer[] kSerializerArr = Score.$childSerializers;
        while (i != 0) {
            int decodeElementIndex = beginStructure.decodeElementIndex(descriptor2);
            if (decodeElementIndex == -1) {
                i = 0;
            } else if (decodeElementIndex != 0) {
                if (decodeElementIndex != 1) {
                    throw new UnknownFieldException(decodeElementIndex);
                }
                // The earlier list is passed as the previous value for formats that merge repeated
                // keys.
                list = (List) beginStructure.decodeSerializableElement(descriptor2, 1, kSerializerArr[1], list);
                i2 |= 2;
            } else {
                // The nested ScoreAB is decoded through ScoreABSerializer, which runs its own
                // presence mask for scoreA and scoreB.
                scoreAB = (ScoreAB) beginStructure.decodeSerializableElement(descriptor2, 0, ScoreABSerializer.INSTANCE, scoreAB);
                i2 |= 1;
            }
        }
        beginStructure.endStructure(descriptor2);
        // Input with only current gives i2 = 1 and list = null. Input with only old gives i2 = 2
        // and scoreAB = null.
        return new Score(i2, scoreAB, list, null);
    }

    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    public void serialize(Encoder encoder, Score score) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(score, "value");
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeEncoder beginStructure = encoder.beginStructure(descriptor2);
        // Score writes its own elements, and endStructure has to follow to close the object.
        Score.write$Self$app_rallaraRelease(score, beginStructure, descriptor2);
        beginStructure.endStructure(descriptor2);
    }

    public KSerializer<?>[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
