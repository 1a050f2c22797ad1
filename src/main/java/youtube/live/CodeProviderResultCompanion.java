/*
 * Hands out the single CodeProviderResultSerializer as CodeProviderResult's serializer.
 */
package youtube.live;

import kotlinx.serialization.KSerializer;

public final class CodeProviderResultCompanion {
    public final KSerializer serializer() {
        return CodeProviderResultSerializer.INSTANCE;
    }
}
