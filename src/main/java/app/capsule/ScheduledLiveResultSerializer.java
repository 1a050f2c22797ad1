/*
 * Singleton kotlinx.serialization serializer for ScheduledLiveResult, which has one required
 * element, scheduledLives, holding a list. The element's serializer comes from
 * ScheduledLiveResult.$childSerializers, so the list's element type is defined there. Deserialize
 * loops over the decoder's element indices, records in a one-bit mask whether the list was seen,
 * and passes both to the ScheduledLiveResult constructor.
 */
package app.capsule;

import kotlinx.serialization.KSerializer;
import descriptors.SerialDescriptor;
import codec.CompositeDecoder;
import codec.CompositeEncoder;
import codec.Decoder;
import codec.Encoder;
import internal.GeneratedSerializer;
import internal.InternalSerializers;
import internal.PluginGeneratedSerialDescriptor;

import java.util.List;

import kotlinx.serialization.UnknownFieldException;

public final class ScheduledLiveResultSerializer implements GeneratedSerializer {
    private static final PluginGeneratedSerialDescriptor descriptor;
    public static final int $stable = 0;
    public static final ScheduledLiveResultSerializer INSTANCE;

    private ScheduledLiveResultSerializer() {
        super();
    }

    @Override
    public KSerializer[] childSerializers() {
        return new KSerializer[] { ScheduledLiveResult.$childSerializers[0] };
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public ScheduledLiveResult deserialize(Decoder decoder) {
        final SerialDescriptor descriptor = this.getDescriptor();
        final CompositeDecoder beginStructure = decoder.beginStructure(descriptor);
        final KSerializer[] childSerializers = ScheduledLiveResult.$childSerializers;
        // Bit 0 records that scheduledLives was read; it stays 0 if the input omits the element.
        int n = 0;
        Object list = null;
        boolean reading = true;
        while (reading) {
            final int index = beginStructure.decodeElementIndex(descriptor);
            if (index == -1) {
                reading = false;
            }
            else {
                // Only index 0 exists, so any other index throws.
                if (index != 0) {
                    throw new UnknownFieldException(index);
                }
                // The list decoded so far is passed back as the previous value, so a repeated
                // element is decoded with the earlier list available to it.
                list = beginStructure.decodeSerializableElement(descriptor, 0, childSerializers[0], list);
                n |= 0x1;
            }
        }
        beginStructure.endStructure(descriptor);
        return new ScheduledLiveResult(n, (List) list, null);
    }

    public void serialize(Encoder encoder, ScheduledLiveResult scheduledLiveResult) {
        final SerialDescriptor descriptor = this.getDescriptor();
        final CompositeEncoder beginStructure = encoder.beginStructure(descriptor);
        // ScheduledLiveResult's static method writes the list inside the opened structure.
        ScheduledLiveResult.write$Self$app_rallaraRelease(scheduledLiveResult, beginStructure, descriptor);
        beginStructure.endStructure(descriptor);
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        serialize(encoder, (ScheduledLiveResult) value);
    }

    @Override
    public KSerializer[] typeParametersSerializers() {
        return InternalSerializers.EMPTY_SERIALIZERS;
    }

    static {
        INSTANCE = new ScheduledLiveResultSerializer();
        descriptor = new PluginGeneratedSerialDescriptor("com.velvetro.swishLive.models.ScheduledLiveResult", INSTANCE, 1);
        // false marks scheduledLives as not optional in the descriptor.
        descriptor.addElement("scheduledLives", false);
    }
}
