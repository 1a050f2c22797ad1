/*
 * Themed context that implements EditorContext by delegating each call to the editor activity it
 * wraps. The activity is held only weakly.
 */
package editor.base;

import app.settingslist.StateHandler;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import java.lang.ref.WeakReference;

import ly.img.android.pesdk.backend.model.state.AssetConfig;

public final class EditorContextWrapper extends ContextThemeWrapper implements EditorContext {

    /**
     * Weak, so a wrapper that outlives the activity (one is handed to ImageSource, for example)
     * does not keep it alive; once the activity is collected, every delegating call here
     * dereferences null and throws NullPointerException.
     */
    public final WeakReference<EditorBaseActivity> activityRef;

    public EditorContextWrapper(final EditorBaseActivity activity, final int theme) {
        super(activity, theme);
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public EditorContextWrapper getContextWrapper() {
        // Returns the activity's current wrapper, which after setTheme may be a different instance
        // from this one.
        return activityRef.get().contextWrapper;
    }

    @Override
    public AssetConfig getAssetConfig() {
        return activityRef.get().getAssetConfig();
    }

    @Override
    public StateHandler getStateHandler() {
        return activityRef.get().getStateHandler();
    }

    @Override
    public LayoutInflater getInflater() {
        return activityRef.get().layoutInflater;
    }

    @Override
    public LayoutInflater getInflaterForTheme(final int theme) {
        return activityRef.get().getInflaterForTheme(theme);
    }

    @Override
    public EditorBaseActivity getEditor() {
        return activityRef.get();
    }
}
