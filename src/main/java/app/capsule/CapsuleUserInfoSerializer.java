/*
 * Converts CapsuleUserInfo to and from structured form for kotlinx.serialization, with a string
 * displayName at index 0 and a Boolean isInFreemium at index 1. The shared INSTANCE and the
 * descriptor built once in the static block are used by both directions. Decoding fills the fields
 * as their indexes arrive and records which ones were seen. Encoding lets CapsuleUserInfo write
 * its own fields inside the opened structure.
 */
package app.capsule;

import kotlinx.serialization.UnknownFieldException;

public final class CapsuleUserInfoSerializer implements fe.F_2 {
    public static final CapsuleUserInfoSerializer INSTANCE = new CapsuleUserInfoSerializer();
    private static final fe.j0_2 descriptor;
    public static final int $stable = 0;

    @Override
    public ce.b_2[] childSerializers() {
        // Order matters: the first serializer is for the string at index 0, and the second is the
        // one deserialize uses for the Boolean at index 1.
        return new ce.b_2[]{Xd.a_2.u(fe.v0_2.a), Xd.a_2.u(fe.g_2.a)};
    }

    static {
        // The element count of 2 and the order of the two names set the indexes that deserialize
        // matches.
        fe.j0_2 pluginGeneratedSerialDescriptor = new fe.j0_2("com.velvetro.swishLive.models.CapsuleUserInfo", INSTANCE, 2);
        pluginGeneratedSerialDescriptor.j("displayName", false);
        pluginGeneratedSerialDescriptor.j("isInFreemium", false);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public de.g_2 getDescriptor() {
        return descriptor;
    }

    @Override
    public CapsuleUserInfo deserialize(ee.c_2 decoder) {
        Y7.i_2.j(decoder, "decoder");
        de.g_2 serialDescriptor = getDescriptor();
        ee.a_2 beginStructure = decoder.a(serialDescriptor);
        String displayName = null;
        // This is a boxed Boolean, so an absent flag reaches the constructor as null, not false.
        Boolean isInFreemium = null;
        boolean decoding = true;
        // displayName sets bit 1 and isInFreemium sets bit 2. With both present the mask is 3;
        // with only the flag it is 2.
        int seenMask = 0;
        while (decoding) {
            int decodeElementIndex = beginStructure.t(serialDescriptor);
            if (decodeElementIndex == -1) {
                decoding = false;
            } else if (decodeElementIndex == 0) {
                displayName = (String) beginStructure.l(serialDescriptor, 0, fe.v0_2.a, displayName);
                seenMask |= 1;
            } else if (decodeElementIndex == 1) {
                isInFreemium = (Boolean) beginStructure.l(serialDescriptor, 1, fe.g_2.a, isInFreemium);
                seenMask |= 2;
            } else {
                // Any index other than -1, 0 or 1 stops decoding with UnknownFieldException.
                throw new UnknownFieldException(decodeElementIndex);
            }
        }
        beginStructure.c(serialDescriptor);
        return new CapsuleUserInfo(seenMask, displayName, isInFreemium, null);
    }

    public void serialize(ee.d_2 encoder, CapsuleUserInfo value) {
        Y7.i_2.j(encoder, "encoder");
        Y7.i_2.j(value, "value");
        de.g_2 serialDescriptor = getDescriptor();
        ee.b_2 beginStructure = encoder.a(serialDescriptor);
        CapsuleUserInfo.write$Self$app_rallaraRelease(value, beginStructure, serialDescriptor);
        beginStructure.c(serialDescriptor);
    }

    @Override
    public void serialize(ee.d_2 encoder, Object value) {
        // Bridge for the untyped interface method; it casts and delegates to the typed overload.
        serialize(encoder, (CapsuleUserInfo) value);
    }

    @Override
    public ce.b_2[] typeParametersSerializers() {
        return fe.h0_2.b;
    }

    private CapsuleUserInfoSerializer() {
    }
}
