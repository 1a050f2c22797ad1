package app.capsule

import kotlinx.serialization.KSerializer

public object CardsCompanion {
    /**
     * Always returns the same CardsSerializer instance.
     */
    public fun serializer(): KSerializer<Cards> = CardsSerializer
}
