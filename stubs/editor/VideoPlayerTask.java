// Stand-in for the img.ly editor SDK's main-thread task of the video preview view (not served by any registry).
package editor;

import app.editor.VideoPlayerView;

/**
 * Work a state event asks of the preview view on the main thread: kind 0 when the UI overlay is
 * invalid, 1 when the stage overlap changed, 2 when the preview is ready. Each one redraws the
 * view, which is all this build's view does.
 */
public final class VideoPlayerTask implements Runnable {
  public final VideoPlayerView view;
  public final int kind;

  public VideoPlayerTask(VideoPlayerView view, int kind) {
    this.view = view;
    this.kind = kind;
  }

  @Override
  public void run() {
    view.invalidate();
  }
}
