/*
 * Converts StreamHubApiData to and from any kotlinx.serialization format as a structure of nine
 * required string elements. Indices 0 to 8 run from id through appkey. A static block builds the
 * single instance and its descriptor once, and every method shares them. serialize writes all nine
 * strings in index order. deserialize accepts them in any order, sets one mask bit per element
 * seen, and passes the mask to StreamHubApiData's constructor. That constructor throws unless all
 * nine bits are set.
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

public final class StreamHubApiDataSerializer implements GeneratedSerializer {
    public static final StreamHubApiDataSerializer INSTANCE;
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        StreamHubApiDataSerializer streamHubApiDataSerializer = new StreamHubApiDataSerializer();
        INSTANCE = streamHubApiDataSerializer;
        // The serial name differs from the class name. The element order below fixes each field's
        // index, and it must stay in step with the switch in deserialize and the writes in
        // serialize.
        PluginGeneratedSerialDescriptor valueContext = new PluginGeneratedSerialDescriptor("com.velvetro.swishLive.api.MyTVChainAPIData", streamHubApiDataSerializer, 9);
        valueContext.addElement("id", false);
        valueContext.addElement("title", false);
        valueContext.addElement("descr", false);
        valueContext.addElement("img", false);
        valueContext.addElement("start", false);
        valueContext.addElement("end", false);
        valueContext.addElement("streamurl", false);
        valueContext.addElement("streamkey", false);
        // This element fills the appkey field under another name. Renaming it changes which input
        // key supplies appkey.
        valueContext.addElement("swishkey", false);
        descriptor = valueContext;
    }

    @Override
    public final KSerializer[] childSerializers() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // Nine string serializers, one for each index in descriptor order.
        return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor valueContext = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(valueContext);
        boolean z = true;
        int i = 0;
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        String str6 = null;
        String str7 = null;
        String str8 = null;
        String str9 = null;
        while (z) {
            int decodeElementIndex = beginStructure.decodeElementIndex(valueContext);
            // The decoder reports indices in the order keys appear in the input, not in descriptor
            // order, so each case fills its own slot.
            switch (decodeElementIndex) {
                case -1:
                    z = false;
                    break;
                case 0:
                    str = beginStructure.decodeStringElement(valueContext, 0);
                    // Index n sets bit 2^n: 1, 2, 4 and so on up to 256. For input holding only id
                    // and title the mask ends as 1 | 2 = 3, and the constructor throws because 3 &
                    // 511 is not 511. A repeated key overwrites its string and sets the same bit
                    // again.
                    i |= 1;
                    break;
                case 1:
                    str2 = beginStructure.decodeStringElement(valueContext, 1);
                    i |= 2;
                    break;
                case 2:
                    str3 = beginStructure.decodeStringElement(valueContext, 2);
                    i |= 4;
                    break;
                case 3:
                    str4 = beginStructure.decodeStringElement(valueContext, 3);
                    i |= 8;
                    break;
                case 4:
                    str5 = beginStructure.decodeStringElement(valueContext, 4);
                    i |= 16;
                    break;
                case 5:
                    str6 = beginStructure.decodeStringElement(valueContext, 5);
                    i |= 32;
                    break;
                case 6:
                    str7 = beginStructure.decodeStringElement(valueContext, 6);
                    i |= 64;
                    break;
                case 7:
                    str8 = beginStructure.decodeStringElement(valueContext, 7);
                    i |= 128;
                    break;
                case 8:
                    str9 = beginStructure.decodeStringElement(valueContext, 8);
                    i |= 256;
                    break;
                default:
                    // Any index other than -1..8 is outside this descriptor, so decoding stops.
                    throw new UnknownFieldException(decodeElementIndex);
            }
        }
        beginStructure.endStructure(valueContext);
        // Elements that never appeared leave their locals null, but the constructor's mask check
        // throws before any field is assigned.
        return new StreamHubApiData(i, str, str2, str3, str4, str5, str6, str7, str8, str9);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        StreamHubApiData streamHubApiData = (StreamHubApiData) obj;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(streamHubApiData, "value");
        PluginGeneratedSerialDescriptor valueContext = descriptor;
        CompositeEncoder beginStructure = encoder.beginStructure(valueContext);
        // All nine elements are written in index order and none is skipped, because none is
        // optional.
        beginStructure.encodeStringElement(valueContext, 0, streamHubApiData.id);
        beginStructure.encodeStringElement(valueContext, 1, streamHubApiData.title);
        beginStructure.encodeStringElement(valueContext, 2, streamHubApiData.descr);
        beginStructure.encodeStringElement(valueContext, 3, streamHubApiData.img);
        beginStructure.encodeStringElement(valueContext, 4, streamHubApiData.start);
        beginStructure.encodeStringElement(valueContext, 5, streamHubApiData.end);
        beginStructure.encodeStringElement(valueContext, 6, streamHubApiData.streamurl);
        beginStructure.encodeStringElement(valueContext, 7, streamHubApiData.streamkey);
        beginStructure.encodeStringElement(valueContext, 8, streamHubApiData.appkey);
        beginStructure.endStructure(valueContext);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        // The class has no type parameters, so the array of their serializers is empty.
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
