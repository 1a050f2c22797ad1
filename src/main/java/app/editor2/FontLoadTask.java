package app.editor2;

import android.graphics.Bitmap;
import ly.img.android.pesdk.ui.widgets.ImageSourceParams;
import ly.img.android.pesdk.ui.widgets.ImageSourceSizeAction;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;
import ly.img.android.pesdk.utils.SharedTask;
import ly.img.android.pesdk.utils.ThreadUtils;
import model.ImageSize;
import ze.FontAsset;
import ze.TextStickerConfig;

/**
 * Worker task that copies an external font into the local cache, so its typeface can be read
 * without blocking the UI thread. Tasks of one font share their name and run one after another.
 * Built with a name, a kind and a target instead, it loads the font of a text layer (kind 0) and
 * lays the text out again on the main thread, or the pending image of an image view (kind 3) at
 * the view's size and shows it on the main thread.
 */
public final class FontLoadTask extends SharedTask {
  public final FontAsset fontAsset;
  public final int kind;
  public final Object target;

  public FontLoadTask(FontAsset fontAsset, String name) {
    super(name);
    this.fontAsset = fontAsset;
    this.kind = -1;
    this.target = null;
  }

  public FontLoadTask(String name, int kind, Object target) {
    super(name, kind);
    this.fontAsset = null;
    this.kind = kind;
    this.target = target;
  }

  /** Queues the task on the editor's worker. */
  public final void c() {
    enqueue();
  }

  /** Queues the task again, so it runs with the target's current state. */
  public final void invalidate() {
    enqueue();
  }

  public final void reload() {
    enqueue();
  }

  @Override
  public void run() {
    if (fontAsset != null) {
      fontAsset.cacheExternalAsset();
    } else if (target instanceof TextLayerRenderer) {
      final TextLayerRenderer renderer = (TextLayerRenderer) target;
      TextStickerConfig config = renderer.getSettings().getStickerConfig();
      if (config.font != null) {
        config.font.cacheExternalAsset();
        config.font.getTypeface();
      }
      ThreadUtils.runOnMainThread(() -> renderer.updateTextLayout(false));
    } else if (target instanceof ImageSourceView) {
      ImageSourceView view = (ImageSourceView) target;
      ImageSourceParams content = view.pendingContent;
      if (content == null || content.imageSource == null) {
        return;
      }
      // Without a size yet nothing is decoded: the view loads again once it is laid out.
      ImageSize size = content.getViewSize();
      if (size.isEmpty()) {
        return;
      }
      Bitmap bitmap = content.imageSource.getBitmap(size.width, size.height, content.scaled);
      // Shown only if this content is still the pending one; otherwise the view loads again.
      ThreadUtils.runOnMainThread(new ImageSourceSizeAction(view,
          new ImageSourceParams(view, content.index, 0, bitmap, null, null, 0)));
    }
  }
}
