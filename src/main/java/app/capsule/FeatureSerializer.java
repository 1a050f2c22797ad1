/*
 * Converts Feature, a description string plus a FeatureGranted value, to and from a
 * kotlinx.serialization format through a shared INSTANCE. Both elements are marked required in the
 * descriptor. Decoding reads them in any order into locals and records them in a two-bit mask, and
 * encoding leaves element output to the model's static write method.
 */
package app.capsule;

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
import kotlinx.serialization.internal.StringSerializer;

public final class FeatureSerializer implements GeneratedSerializer<Feature> {
    public static final int $stable = 0;
    public static final FeatureSerializer INSTANCE = new FeatureSerializer();
    private static final PluginGeneratedSerialDescriptor descriptor;

    private FeatureSerializer() {
    }

    static {
        // The static INSTANCE above is already set when this block runs, since static initializers
        // run in textual order. The count 2 must equal the number of addElement calls.
        PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("com.velvetro.swishLive.models.Feature", INSTANCE, 2);
        pluginDescriptor.addElement("description", false);
        pluginDescriptor.addElement("granted", false);
        descriptor = pluginDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Index 0 is a string and index 1 the FeatureGranted serializer, matching the descriptor.
        return new KSerializer[]{StringSerializer.INSTANCE, FeatureGrantedSerializer.INSTANCE};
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
    public Feature deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        SerialDescriptor descriptor = getDescriptor();
        CompositeDecoder composite = decoder.beginStructure(descriptor);
        // reading is an int used as a flag, cleared when the decoder returns -1.
        int reading = 1;
        // bit mask of the elements that were read
        int seen = 0;
        String description = null;
        FeatureGranted granted = null;
        while (reading != 0) {
            int index = composite.decodeElementIndex(descriptor);
            if (index == -1) {
                reading = 0;
            } else if (index == 0) {
                description = composite.decodeStringElement(descriptor, 0);
                seen |= 1;
            } else {
                // Only indices 0 and 1 are known; anything else throws UnknownFieldException.
                if (index != 1) {
                    throw new UnknownFieldException(index);
                }
                // granted is decoded as a nested structure by FeatureGrantedSerializer, with the
                // current value passed as previousValue.
                granted = (FeatureGranted) composite.decodeSerializableElement(descriptor, 1, FeatureGrantedSerializer.INSTANCE, granted);
                seen |= 2;
            }
        }
        composite.endStructure(descriptor);
        // With both elements read, seen = 1 | 2 = 3; with only description it is 1 and granted is
        // null.
        return new Feature(seen, description, granted, null);
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public void serialize(Encoder encoder, Feature value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        SerialDescriptor descriptor = getDescriptor();
        CompositeEncoder composite = encoder.beginStructure(descriptor);
        Feature.write$Self$app_rallaraRelease(value, composite, descriptor);
        composite.endStructure(descriptor);
    }
}
