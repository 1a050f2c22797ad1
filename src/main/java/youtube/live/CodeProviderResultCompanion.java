package youtube.live;

import app.reflect.typefactory.KSerializer;

public final class CodeProviderResultCompanion {
    /**
     * Always returns the shared singleton serializer.
     */
    public final KSerializer serializer() {
        return CodeProviderResultSerializer.INSTANCE;
    }
}
