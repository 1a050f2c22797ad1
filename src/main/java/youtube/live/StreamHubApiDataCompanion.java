/*
 * Hands out the single StreamHubApiDataSerializer as StreamHubApiData's serializer.
 */
package youtube.live;

import kotlinx.serialization.KSerializer;

public final class StreamHubApiDataCompanion {
    public final KSerializer serializer() {
        return StreamHubApiDataSerializer.INSTANCE;
    }
}
