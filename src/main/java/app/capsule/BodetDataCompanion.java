/*
 * Gives callers BodetData's serializer; every call returns the same shared
 * BodetDataObjectSerializer instance.
 */
package app.capsule;

import kotlinx.serialization.KSerializer;

/**
 * BodetData's companion: hands out its serializer (a Bodet frame travels in the "BODET" broadcast as JSON).
 */
public final class BodetDataCompanion {

    /**
     * The argument is ignored.
     */
    public BodetDataCompanion(Object marker) {
    }

    public final KSerializer<BodetData> serializer() {
        return BodetDataObjectSerializer.INSTANCE;
    }
}
