package youtube.live;

import app.reflect.typefactory.KSerializer;

public final class StreamHubApiDataCompanion {
    /**
     * Always returns the shared singleton serializer.
     */
    public final KSerializer serializer() {
        return StreamHubApiDataSerializer.INSTANCE;
    }
}
