/*
 * Serves a texture for a video composition operation and tracks which linked texture belongs to
 * its current video source. Textures use linear filtering and edge clamping. reset clears
 * readiness, source and time under the lock, and setTexture also adopts the texture's source, so
 * getMatchingTexture returns the texture only while the two still agree.
 */
package ly.img.android.pesdk.backend.operator.rox;

import android.opengl.GLES10;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;
import link.LinkTarget;
import node.LinkedNode;
import texture.TextureSource;

public final class VideoCompositionSource extends TextureSource {

  public final RoxVideoCompositionOperation operation;
  public LinkTarget currentTexture;

  public VideoCompositionSource(@NonNull RoxVideoCompositionOperation operation) {
    this.operation = operation;
    setTextureParams(GLES10.GL_LINEAR, GLES10.GL_LINEAR,
        GLES10.GL_CLAMP_TO_EDGE, GLES10.GL_CLAMP_TO_EDGE);
  }


  public final void reset() {
    lock.lock();
    try {
      ready = false;
      videoSource = null;
      setTime(-2L);
    } finally {
      lock.unlock();
    }
    // Runs outside the lock; with null it only clears the reference, because the source is not
    // touched.
    setTexture(null);
  }

  public final LinkTarget getMatchingTexture() {
    LinkTarget linkTarget = this.currentTexture;
    // Returns null when no texture is held or its source no longer equals the current video
    // source.
    return (linkTarget == null || !Intrinsics.areEqual(((LinkedNode) linkTarget).source, videoSource)) ? null : linkTarget;
  }

  public final void setTexture(LinkTarget texture) {
    this.currentTexture = texture;
    if (texture != null) {
      // The source comes from the texture, so a texture just set always matches until the video
      // source changes.
      setVideoSource(((LinkedNode) texture).source);
    }
  }
}
