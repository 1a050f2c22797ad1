/*
 * Holds the shared SettingsStore singleton, fetched once at construction, for the token jobs to
 * reference.
 */
package youtube.observers;

import app.capsule2.SettingsStore;

public final class ClientHolder {
    public final SettingsStore youtubeRepository;

    public ClientHolder() {
        SettingsStore settingsStore = SettingsStore.INSTANCE;
        this.youtubeRepository = settingsStore;
    }
}
