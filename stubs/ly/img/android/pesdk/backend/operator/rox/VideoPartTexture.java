// Stand-in for the img.ly editor SDK's video part texture of RoxVideoCompositionOperation (not served by any registry).
package ly.img.android.pesdk.backend.operator.rox;

import android.opengl.GLES11Ext;

import java.util.concurrent.locks.ReentrantLock;

import app.media.render.RotatableTexture;
import ly.img.android.pesdk.backend.decoder.DecoderSupportStatus;
import ly.img.android.pesdk.backend.decoder.VideoSource;
import ly.img.pool.Releasable;
import media.LinkTarget;

/**
 * The texture one part of a video composition is decoded into. The SDK decodes the part's source
 * onto it with MediaCodec; no decoder is part of this build, so {@link #decoder} stays null, seeks
 * find no frame and the texture never becomes {@link #isReady}: the operation then clears its
 * result instead of drawing a frame.
 */
public final class VideoPartTexture extends RotatableTexture {

  /** The decoder of a part's source, as the composition operation uses it. */
  public interface PartDecoder extends Releasable {
    DecoderSupportStatus getSupportStatus();

    int getCropLeft();

    int getCropTop();

    int getCropRight();

    int getCropBottom();
  }

  /** Decoded frames waiting to be shown. */
  public static final class FrameQueue {
    /** Drops the waiting frames; with release set their buffers are freed too. */
    public void clear(boolean release) {
    }
  }

  /** The composition operation this texture belongs to (typed loosely: stubs build before it). */
  public final Object operation;
  /** Held while a seek is queued or the decoder is swapped. */
  public final ReentrantLock decoderLock = new ReentrantLock(true);
  public final FrameQueue frameQueue = new FrameQueue();
  public volatile boolean isReady = false;
  public PartDecoder decoder;
  private LinkTarget videoPart;
  /** The source time a seek was asked for before the decoder was ready; -1 for none. */
  private long queuedSeek = -1L;

  public VideoPartTexture(Object operation) {
    super(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    this.operation = operation;
  }

  public LinkTarget getVideoPart() {
    return videoPart;
  }

  /** Shows another part; the texture is not ready until a frame of it is decoded. */
  public void setVideoPart(LinkTarget part) {
    decoderLock.lock();
    try {
      videoPart = part;
      isReady = false;
      queuedSeek = -1L;
    } finally {
      decoderLock.unlock();
    }
  }

  /** Remembers a seek for when the decoder is ready; call with {@link #decoderLock} held. */
  public void queueSeek(long timeInNano) {
    queuedSeek = timeInNano;
  }

  /** Decodes the frame at the source time; true when a frame is shown. */
  public boolean seekTo(long timeInNano) {
    return isReady && decoder != null;
  }

  /** Forgets the part, so the next part set is loaded from its start. */
  public void reset() {
    setVideoPart(null);
  }

  /** Frees the GL texture after the GL context was lost. */
  public void releaseGlContext() {
    releaseTexture();
  }

  private VideoSource.FormatInfo formatInfo() {
    LinkTarget part = videoPart;
    return part == null ? null : part.getVideoSource().fetchFormatInfo();
  }

  public int getVideoWidth() {
    VideoSource.FormatInfo info = formatInfo();
    return info == null ? 0 : info.width;
  }

  public int getVideoHeight() {
    VideoSource.FormatInfo info = formatInfo();
    return info == null ? 0 : info.height;
  }

  @Override
  public int getRotation() {
    VideoSource.FormatInfo info = formatInfo();
    return info == null ? 0 : info.rotation;
  }

  @Override
  public int getWidth() {
    return getVideoWidth();
  }

  @Override
  public int getHeight() {
    return getVideoHeight();
  }

  @Override
  public boolean isExternalTexture() {
    return true;
  }
}
