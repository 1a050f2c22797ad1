/*
 * Main-thread task posted by StateChangeHandler for a TrimSlider. Kind 0 redraws the slider, and
 * any other kind calls releaseUnusedFrames.
 */
package ly.img.android.pesdk.ui.widgets;

import ly.img.android.pesdk.utils.MainThreadTask;

public final class TrimSliderUpdateRunnable extends MainThreadTask {
  public final int kind;
  public final TrimSlider output;

  public TrimSliderUpdateRunnable(TrimSlider output, int kind) {
    this.kind = kind;
    this.output = output;
  }

  @Override
  public final void run() {
    int kind = this.kind;
    TrimSlider output = this.output;
    switch (kind) {
      case 0:
        output.invalidate();
        return;
      default:
        output.releaseUnusedFrames();
        return;
    }
  }
}
