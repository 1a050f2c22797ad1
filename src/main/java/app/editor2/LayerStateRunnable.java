/*
 * Deferred task on a CropOverlayRenderer. Index 0 reapplies the crop rect and redraws; any other
 * index only redraws.
 */
package app.editor2;

import ly.img.android.pesdk.utils.H_2;

public final class LayerStateRunnable extends H_2 {
  public final int index;
  public final CropOverlayRenderer layer;

  public LayerStateRunnable(CropOverlayRenderer layer, int index) {
    super();
    this.index = index;
    this.layer = layer;
  }

  @Override
  public final void run() {
    int index = this.index;
    CropOverlayRenderer layer = this.layer;
    switch (index) {
      case 0:
        {
          // While ready is false and keepAspect is set, applies with both flags true and leaves
          // ready alone. Otherwise it clears ready and applies with keepAspect and false.
          if(!layer.ready) {
            boolean keepAspect = layer.keepAspect;
            if(keepAspect) {
              layer.applyCropRect(true, true);
              layer.requestRedraw();
              return;
            }
          }

          layer.ready = false;
          boolean keepAspect = layer.keepAspect;
          layer.applyCropRect(keepAspect, false);
          layer.requestRedraw();
          return;
        }
      default:
        layer.requestRedraw();
        return;
    }
  }
}
