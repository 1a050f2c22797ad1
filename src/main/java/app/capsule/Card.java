/*
 * Singleton kotlinx.serialization serializer for CardsAB, which holds four integer counts:
 * yellowCardsA, yellowCardsB, redCardsA and redCardsB. A static block builds the descriptor with
 * all four elements marked optional, and both directions open and close a structure on that
 * descriptor. Decoding walks whatever element indices the decoder reports, records each one it
 * reads in a bit mask, and passes the mask and the values to the CardsAB constructor. Encoding is
 * handed to a static write method on CardsAB.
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
import internal.IntSerializer;
import internal.PluginGeneratedSerialDescriptor;
import internal.SerializationConstructorMarker;

import kotlinx.serialization.UnknownFieldException;

public final class Card implements GeneratedSerializer {
    private static final PluginGeneratedSerialDescriptor descriptor;
    public static final int $stable = 0;
    public static final Card INSTANCE;

    private Card() {
        super();
    }

    @Override
    public KSerializer[] childSerializers() {
        // One IntSerializer per descriptor element, in element order.
        IntSerializer intSerializer = IntSerializer.INSTANCE;
        return new KSerializer[]{intSerializer, intSerializer, intSerializer, intSerializer};
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public CardsAB deserialize(Decoder decoder) {
        SerialDescriptor descriptor = this.getDescriptor();
        CompositeDecoder composite = decoder.beginStructure(descriptor);
        boolean reading = true;
        // Bit k is set once element k has been read, so reading all four gives 0b1111 = 15; any
        // value not read stays 0 here.
        int mask = 0;
        int yellowCardsA = 0;
        int yellowCardsB = 0;
        int redCardsA = 0;
        int redCardsB = 0;

        while (reading) {
            int index = composite.decodeElementIndex(descriptor);
            switch (index) {
                // A return of -1 from decodeElementIndex means the decoder has no more elements.
                case -1:
                    reading = false;
                    break;
                case 0:
                    yellowCardsA = composite.decodeIntElement(descriptor, 0);
                    mask |= 1;
                    break;
                case 1:
                    yellowCardsB = composite.decodeIntElement(descriptor, 1);
                    mask |= 2;
                    break;
                case 2:
                    redCardsA = composite.decodeIntElement(descriptor, 2);
                    mask |= 4;
                    break;
                case 3:
                    redCardsB = composite.decodeIntElement(descriptor, 3);
                    mask |= 8;
                    break;
                // An index beyond the four declared elements is rejected rather than skipped.
                default:
                    throw new UnknownFieldException(index);
            }
        }

        // endStructure is called after the loop to close the structure opened by beginStructure.
        composite.endStructure(descriptor);
        return new CardsAB(mask, yellowCardsA, yellowCardsB, redCardsA, redCardsB, (SerializationConstructorMarker) null);
    }

    public void serialize(Encoder encoder, CardsAB cards) {
        SerialDescriptor descriptor = this.getDescriptor();
        CompositeEncoder composite = encoder.beginStructure(descriptor);
        // CardsAB's own static method writes the element values between the begin and end calls.
        CardsAB.write$Self$app_rallaraRelease(cards, composite, descriptor);
        composite.endStructure(descriptor);
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        // Bridge for the untyped interface method; a value that is not a CardsAB throws
        // ClassCastException.
        serialize(encoder, (CardsAB) value);
    }

    @Override
    public KSerializer[] typeParametersSerializers() {
        return InternalSerializers.EMPTY_SERIALIZERS;
    }

    static {
        // INSTANCE is assigned before the descriptor is built, because the descriptor takes the
        // serializer as an argument.
        INSTANCE = new Card();
        descriptor = new PluginGeneratedSerialDescriptor("com.velvetro.swishLive.models.CardsAB", INSTANCE, 4);
        descriptor.addElement("yellowCardsA", true);
        descriptor.addElement("yellowCardsB", true);
        descriptor.addElement("redCardsA", true);
        descriptor.addElement("redCardsB", true);
    }
}
