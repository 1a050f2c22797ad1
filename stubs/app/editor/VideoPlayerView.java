// Stand-in for the img.ly editor SDK's video preview view (not served by any registry).
package app.editor;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import render.RenderView;

/**
 * The editor's preview of the edited video. The SDK renders the layers into it with OpenGL at the
 * video's frame rate; no renderer is part of this build, so the view keeps the values the editor
 * sets and redraws (empty) when asked to refresh.
 */
public class VideoPlayerView extends RenderView {
  /** The preview transformation; set(...) copies the given matrix. */
  public final Matrix previewMatrixRef = new Matrix();
  /** The background colour as red, green, blue, alpha in 0..1. */
  public float[] backgroundColor = new float[] {0f, 0f, 0f, 1f};
  public float frameRate = 30f;
  public boolean active = true;

  public VideoPlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setFrameRate(float frameRate) {
    this.frameRate = frameRate;
  }

  public void setActive(boolean active) {
    this.active = active;
    refresh();
  }

  public void refresh() {
    refresh(false);
  }

  /** Asks for a new frame; forced, it is drawn even when nothing is marked dirty. */
  public void refresh(boolean force) {
    if (force || dirty) {
      postInvalidate();
    }
  }

  /** Forgets the preview transformation, so the next frame is fitted again. */
  public void reset() {
    previewMatrixRef.reset();
    dirty = true;
    refresh(true);
  }

  /** Takes up a changed layer list with the next frame. */
  public void updateLayerList() {
    dirty = true;
  }
}
