/*
 * Converts Cards to and from structured form for kotlinx.serialization, using one element named
 * current that Card.INSTANCE handles. Decoding stores the value as a CardsAB and records whether
 * it was seen. Encoding lets Cards write its own field.
 */
package app.capsule;

import kotlinx.serialization.UnknownFieldException;

public final class CardsSerializer implements fe.F_2 {
    public static final CardsSerializer INSTANCE = new CardsSerializer();
    private static final fe.j0_2 descriptor;
    public static final int $stable = 0;

    @Override
    public ce.b_2[] childSerializers() {
        return new ce.b_2[]{Card.INSTANCE};
    }

    static {
        fe.j0_2 pluginGeneratedSerialDescriptor = new fe.j0_2("com.velvetro.swishLive.models.Cards", INSTANCE, 1);
        // This element is registered with true, whereas the capsule info elements pass false.
        pluginGeneratedSerialDescriptor.j("current", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public de.g_2 getDescriptor() {
        return descriptor;
    }

    @Override
    public Cards deserialize(ee.c_2 decoder) {
        Y7.i_2.j(decoder, "decoder");
        de.g_2 serialDescriptor = getDescriptor();
        ee.a_2 beginStructure = decoder.a(serialDescriptor);
        CardsAB cardsAB = null;
        boolean decoding = true;
        // This is 0 when current never appears, in which case cardsAB stays null. It is 1 once
        // current has been read.
        int seenMask = 0;
        while (decoding) {
            int decodeElementIndex = beginStructure.t(serialDescriptor);
            if (decodeElementIndex == -1) {
                decoding = false;
            } else if (decodeElementIndex == 0) {
                // This read goes through v with Card.INSTANCE, not through l like the string
                // fields in the other serializers. The result is cast to CardsAB.
                cardsAB = (CardsAB) beginStructure.v(serialDescriptor, 0, Card.INSTANCE, cardsAB);
                seenMask |= 1;
            } else {
                // Only index 0 is known; any other index besides -1 raises UnknownFieldException.
                throw new UnknownFieldException(decodeElementIndex);
            }
        }
        beginStructure.c(serialDescriptor);
        return new Cards(seenMask, cardsAB, null);
    }

    public void serialize(ee.d_2 encoder, Cards value) {
        Y7.i_2.j(encoder, "encoder");
        Y7.i_2.j(value, "value");
        de.g_2 serialDescriptor = getDescriptor();
        ee.b_2 beginStructure = encoder.a(serialDescriptor);
        Cards.write$Self$app_rallaraRelease(value, beginStructure, serialDescriptor);
        beginStructure.c(serialDescriptor);
    }

    @Override
    public void serialize(ee.d_2 encoder, Object value) {
        // Bridge for the untyped interface method; a non-Cards value fails the cast.
        serialize(encoder, (Cards) value);
    }

    @Override
    public ce.b_2[] typeParametersSerializers() {
        return fe.h0_2.b;
    }

    private CardsSerializer() {
    }
}
