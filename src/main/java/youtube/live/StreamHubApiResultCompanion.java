/*
 * Hands out the single StreamHubApiResultSerializer as StreamHubApiResult's serializer.
 */
package youtube.live;

import kotlinx.serialization.KSerializer;

public final class StreamHubApiResultCompanion {
    public final KSerializer serializer() {
        return StreamHubApiResultSerializer.INSTANCE;
    }
}
