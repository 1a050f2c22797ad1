/*
 * Converts CapsulePublishInfo to and from structured form for kotlinx.serialization, with three
 * string elements: kind, token and id at indexes 0, 1 and 2. The descriptor is built once in the
 * static block and shared by every call through the single INSTANCE. deserialize takes elements in
 * whatever order the structure yields them. serialize opens the structure, lets CapsulePublishInfo
 * write its own fields, then closes it.
 */
package app.capsule;

import kotlinx.serialization.UnknownFieldException;

public final class CapsulePublishInfoSerializer implements fe.F_2 {
    public static final CapsulePublishInfoSerializer INSTANCE = new CapsulePublishInfoSerializer();
    private static final fe.j0_2 descriptor;
    public static final int $stable = 0;

    @Override
    public ce.b_2[] childSerializers() {
        // One string serializer is wrapped the same way for each of the three elements, in the
        // same order as the String fields that deserialize reads.
        fe.v0_2 stringSerializer = fe.v0_2.a;
        return new ce.b_2[]{Xd.a_2.u(stringSerializer), Xd.a_2.u(stringSerializer), Xd.a_2.u(stringSerializer)};
    }

    static {
        // The count of 3 and the order of the names registered below fix the indexes 0, 1 and 2
        // that deserialize switches on, so reordering them changes which field each index fills.
        fe.j0_2 pluginGeneratedSerialDescriptor = new fe.j0_2("com.velvetro.swishLive.models.CapsulePublishInfo", INSTANCE, 3);
        pluginGeneratedSerialDescriptor.j("kind", false);
        pluginGeneratedSerialDescriptor.j("token", false);
        pluginGeneratedSerialDescriptor.j("id", false);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public de.g_2 getDescriptor() {
        return descriptor;
    }

    @Override
    public CapsulePublishInfo deserialize(ee.c_2 decoder) {
        Y7.i_2.j(decoder, "decoder");
        de.g_2 serialDescriptor = getDescriptor();
        ee.a_2 beginStructure = decoder.a(serialDescriptor);
        String kind = null;
        String token = null;
        String id = null;
        boolean decoding = true;
        // Each element seen sets one bit: kind sets 1, token 2 and id 4. If only kind and id
        // arrive, the mask is 1|4 = 5. Fields never seen stay null and are passed to the
        // constructor together with the mask.
        int seenMask = 0;
        while (decoding) {
            int decodeElementIndex = beginStructure.t(serialDescriptor);
            // -1 ends the loop; an index above 2 is not skipped but raises UnknownFieldException.
            if (decodeElementIndex == -1) {
                decoding = false;
            } else if (decodeElementIndex == 0) {
                // The current value of the field is passed back in. A repeated index overwrites
                // the field and sets the same bit again.
                kind = (String) beginStructure.l(serialDescriptor, 0, fe.v0_2.a, kind);
                seenMask |= 1;
            } else if (decodeElementIndex == 1) {
                token = (String) beginStructure.l(serialDescriptor, 1, fe.v0_2.a, token);
                seenMask |= 2;
            } else if (decodeElementIndex == 2) {
                id = (String) beginStructure.l(serialDescriptor, 2, fe.v0_2.a, id);
                seenMask |= 4;
            } else {
                throw new UnknownFieldException(decodeElementIndex);
            }
        }
        beginStructure.c(serialDescriptor);
        return new CapsulePublishInfo(seenMask, kind, token, id, null);
    }

    public void serialize(ee.d_2 encoder, CapsulePublishInfo value) {
        Y7.i_2.j(encoder, "encoder");
        Y7.i_2.j(value, "value");
        de.g_2 serialDescriptor = getDescriptor();
        ee.b_2 beginStructure = encoder.a(serialDescriptor);
        // Field writing happens between opening and closing the structure, so the close call must
        // come after it.
        CapsulePublishInfo.write$Self$app_rallaraRelease(value, beginStructure, serialDescriptor);
        beginStructure.c(serialDescriptor);
    }

    @Override
    public void serialize(ee.d_2 encoder, Object value) {
        // Bridge for the untyped interface method; a value that is not a CapsulePublishInfo fails
        // the cast with ClassCastException.
        serialize(encoder, (CapsulePublishInfo) value);
    }

    @Override
    public ce.b_2[] typeParametersSerializers() {
        return fe.h0_2.b;
    }

    private CapsulePublishInfoSerializer() {
    }
}
