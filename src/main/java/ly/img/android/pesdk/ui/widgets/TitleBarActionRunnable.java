/*
 * Main-thread task for an ImgLyTitleBar: kind 0 calls updateTitle, and any other kind calls
 * updateTitleAnimated.
 */
package ly.img.android.pesdk.ui.widgets;

import ly.img.android.pesdk.utils.MainThreadTask;

public final class TitleBarActionRunnable extends MainThreadTask {
  public final int kind;
  public final ImgLyTitleBar output;

  public TitleBarActionRunnable(ImgLyTitleBar output, int kind) {
    this.kind = kind;
    this.output = output;
  }

  @Override
  public final void run() {
    int kind = this.kind;
    ImgLyTitleBar output = this.output;
    switch(kind) {
      case 0:
        output.updateTitle();
        return;
      default:
        output.updateTitleAnimated();
        return;
    }
  }
}
