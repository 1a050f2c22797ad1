package youtube.live;

import app.reflect.typefactory.KSerializer;

public final class StreamHubApiResultCompanion {
    /**
     * Always returns the shared singleton serializer.
     */
    public final KSerializer serializer() {
        return StreamHubApiResultSerializer.INSTANCE;
    }
}
