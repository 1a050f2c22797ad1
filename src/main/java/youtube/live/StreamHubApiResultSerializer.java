/*
 * Converts StreamHubApiResult to and from any kotlinx.serialization format as a two-element
 * structure. Index 0 is the resp string and index 1 is the nested data record. The nested record
 * is delegated to StreamHubApiDataSerializer, so its nine required fields are checked while this
 * structure is decoded. A static block builds the single instance and descriptor once. deserialize
 * records the elements seen in a bit mask that StreamHubApiResult's constructor checks.
 */
package youtube.live;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.KSerializer;

import kotlinx.serialization.UnknownFieldException;
import kotlin.jvm.internal.Intrinsics;

public final class StreamHubApiResultSerializer implements GeneratedSerializer {
    public static final StreamHubApiResultSerializer INSTANCE;
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        StreamHubApiResultSerializer streamHubApiResultSerializer = new StreamHubApiResultSerializer();
        INSTANCE = streamHubApiResultSerializer;
        // The serial name differs from the class name. The element order fixes resp at index 0 and
        // data at index 1 for both directions.
        PluginGeneratedSerialDescriptor valueContext = new PluginGeneratedSerialDescriptor("com.velvetro.swishLive.api.MyTVChainAPIResult", streamHubApiResultSerializer, 2);
        valueContext.addElement("resp", false);
        valueContext.addElement("data", false);
        descriptor = valueContext;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // A string serializer for resp and the record serializer for data, in index order.
        return new KSerializer[]{StringSerializer.INSTANCE, StreamHubApiDataSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor valueContext = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(valueContext);
        boolean z = true;
        int i = 0;
        String str = null;
        StreamHubApiData streamHubApiData = null;
        while (z) {
            int decodeElementIndex = beginStructure.decodeElementIndex(valueContext);
            // -1 ends the loop once the decoder has no more elements.
            if (decodeElementIndex == -1) {
                z = false;
            } else if (decodeElementIndex == 0) {
                str = beginStructure.decodeStringElement(valueContext, 0);
                i |= 1;
            } else {
                if (decodeElementIndex != 1) {
                    // An index other than 0 or 1 cannot belong to this descriptor, so decoding
                    // stops.
                    throw new UnknownFieldException(decodeElementIndex);
                }
                // The previous value is passed so that a repeated data key is handled with the
                // record decoded so far. On the first occurrence it is null, and the record
                // decodes fresh.
                streamHubApiData = (StreamHubApiData) beginStructure.decodeSerializableElement(valueContext, 1, StreamHubApiDataSerializer.INSTANCE, streamHubApiData);
                i |= 2;
            }
        }
        beginStructure.endStructure(valueContext);
        // If resp or data never appeared, the mask lacks its bit and the constructor throws before
        // any null is stored.
        return new StreamHubApiResult(i, str, streamHubApiData);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        StreamHubApiResult streamHubApiResult = (StreamHubApiResult) obj;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(streamHubApiResult, "value");
        PluginGeneratedSerialDescriptor valueContext = descriptor;
        CompositeEncoder beginStructure = encoder.beginStructure(valueContext);
        beginStructure.encodeStringElement(valueContext, 0, streamHubApiResult.resp);
        // The nested record is written by its own serializer as a sub-structure inside this one.
        beginStructure.encodeSerializableElement(valueContext, 1, StreamHubApiDataSerializer.INSTANCE, streamHubApiResult.data);
        beginStructure.endStructure(valueContext);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        // The class has no type parameters, so the array of their serializers is empty.
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
