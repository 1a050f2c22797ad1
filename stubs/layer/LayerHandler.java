// Stand-in for the img.ly editor SDK's layer interface (LayerI; not served by any registry).
package layer;

import android.graphics.Rect;

/**
 * The drawing helper of one layer: it learns the image and stage geometry and whether its layer
 * is the active one.
 */
public interface LayerHandler {
  void setImageSize(int width, int height);

  void setStageRect(Rect stageRect);

  void setStageSize(int width, int height);

  void setImageRect(Rect imageRect);

  void onActivated();

  void onDeactivated();

  void onStateHandlerAttached();
}
