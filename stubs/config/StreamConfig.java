// Stand-in for the img.ly editor SDK's empty layer (not served by any registry).
package config;

import android.graphics.Rect;

import layer.LayerHandler;

/**
 * The layer helper used while a layer has none of its own: it draws nothing and ignores every
 * change.
 */
public final class StreamConfig implements LayerHandler {
  @Override
  public void setImageSize(int width, int height) {
  }

  @Override
  public void setStageRect(Rect stageRect) {
  }

  @Override
  public void setStageSize(int width, int height) {
  }

  @Override
  public void setImageRect(Rect imageRect) {
  }

  @Override
  public void onActivated() {
  }

  @Override
  public void onDeactivated() {
  }

  @Override
  public void onStateHandlerAttached() {
  }
}
