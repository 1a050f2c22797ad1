/*
 * Receives a single FrameBuffer result through onResult.
 */
package tasks.callbacks;

import app.frames.FrameBuffer;

public interface ResultCallback {
  void onResult(FrameBuffer result);
}
