package app.editor2;

import ly.img.android.pesdk.utils.SharedTask;
import ze.FontAsset;

/**
 * Worker task that copies an external font into the local cache, so its typeface can be read
 * without blocking the UI thread. Tasks of one font share their name and run one after another.
 */
public final class FontLoadTask extends SharedTask {
  public final FontAsset fontAsset;

  public FontLoadTask(FontAsset fontAsset, String name) {
    super(name);
    this.fontAsset = fontAsset;
  }

  @Override
  public void run() {
    fontAsset.cacheExternalAsset();
  }
}
