package app.capsule

import kotlinx.serialization.KSerializer

public object CardsCompanion {
    /**
     * Always returns the plugin's serializer of Cards.
     */
    public fun serializer(): KSerializer<Cards> = Cards.serializer()
}
