package editor.base;

import android.view.LayoutInflater;

import ly.img.android.pesdk.backend.model.state.AssetConfig;

/**
 * Access to editor state, assets and themed inflaters from the activity or from views inside it.
 */
public interface EditorContext extends StateHandlerProvider {

  EditorContextWrapper getContextWrapper();

  AssetConfig getAssetConfig();

  /**
   * The inflater for the current theme; use {@link #getInflaterForTheme(int)} for another theme.
   */
  LayoutInflater getInflater();

  LayoutInflater getInflaterForTheme(final int theme);

  EditorBaseActivity getEditor();
}
