/*
 * Deferred task on a TextLayerRenderer chosen by index. Index 0 rebuilds the text layout. Index 1
 * applies pending changes and rebuilds only if pendingRedraw was set. Any other index invalidates
 * the layer.
 */
package app.editor2;

import kotlin.reflect.KProperty;

import ly.img.android.pesdk.utils.H_2;

public final class ToolRunnable extends H_2 {
  public final int index;
  public final TextLayerRenderer editor;

  public ToolRunnable(TextLayerRenderer editor, int index) {
    super();
    this.index = index;
    this.editor = editor;
  }

  @Override
  public final void run() {
    switch (index) {
      case 0:
        {
          TextLayerRenderer editor = this.editor;
          KProperty[] properties = TextLayerRenderer.propertyDelegates;
          editor.updateTextLayout(false);
          return;
        }
      case 1:
        this.editor.applyPendingChanges();
        if(this.editor.pendingRedraw) {
          // The flag is cleared before the rebuild, so one request causes one rebuild.
          this.editor.pendingRedraw = false;
          this.editor.updateTextLayout(false);
        }
        return;
      default:
        {
          KProperty[] properties = TextLayerRenderer.propertyDelegates;
          this.editor.invalidateLayer(false);
          return;
        }
    }
  }
}
