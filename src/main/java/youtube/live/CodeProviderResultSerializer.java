/*
 * Converts CodeProviderResult to and from any kotlinx.serialization format as a two-element
 * structure, with streamURL at index 0 and streamKey at index 1. A static block builds the single
 * instance and its descriptor once, and every method shares them. serialize writes both strings in
 * index order. deserialize accepts elements in whatever order the decoder reports them and records
 * each one in a bit mask. The mask then goes to CodeProviderResult's checking constructor, which
 * rejects incomplete input.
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

public final class CodeProviderResultSerializer implements GeneratedSerializer {
    public static final CodeProviderResultSerializer INSTANCE;
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        CodeProviderResultSerializer codeProviderResultSerializer = new CodeProviderResultSerializer();
        INSTANCE = codeProviderResultSerializer;
        // The serial name here is not the class name, so formats that record type names use this
        // string instead. The element order below fixes the indices 0 and 1 used by serialize and
        // deserialize. Both elements are marked required.
        PluginGeneratedSerialDescriptor valueContext = new PluginGeneratedSerialDescriptor("com.velvetro.swishLive.api.SwishCodeProviderResult", codeProviderResultSerializer, 2);
        valueContext.addElement("streamURL", false);
        valueContext.addElement("streamKey", false);
        descriptor = valueContext;
    }

    @Override
    public final KSerializer[] childSerializers() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // One serializer per element, listed in descriptor index order.
        return new KSerializer[]{stringSerializer, stringSerializer};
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
        while (z) {
            // -1 is the decoder's end-of-structure signal. Any other value is an element index
            // from the descriptor.
            int decodeElementIndex = beginStructure.decodeElementIndex(valueContext);
            if (decodeElementIndex == -1) {
                z = false;
            } else if (decodeElementIndex == 0) {
                str = beginStructure.decodeStringElement(valueContext, 0);
                // Sets bit 0 for streamURL. A repeated key overwrites the string and sets the same
                // bit again, so the last value wins.
                i |= 1;
            } else {
                if (decodeElementIndex != 1) {
                    // An index outside 0..1 cannot belong to this descriptor, so decoding stops
                    // with an exception.
                    throw new UnknownFieldException(decodeElementIndex);
                }
                str2 = beginStructure.decodeStringElement(valueContext, 1);
                i |= 2;
            }
        }
        beginStructure.endStructure(valueContext);
        // If an element never appeared, its local is still null here, but the constructor's mask
        // check throws before any null reaches a field.
        return new CodeProviderResult(i, str, str2);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        CodeProviderResult codeProviderResult = (CodeProviderResult) obj;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(codeProviderResult, "value");
        PluginGeneratedSerialDescriptor valueContext = descriptor;
        CompositeEncoder beginStructure = encoder.beginStructure(valueContext);
        beginStructure.encodeStringElement(valueContext, 0, codeProviderResult.streamURL);
        beginStructure.encodeStringElement(valueContext, 1, codeProviderResult.streamKey);
        beginStructure.endStructure(valueContext);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        // The class has no type parameters, so the array of their serializers is empty.
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
