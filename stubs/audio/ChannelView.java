// Stand-in for the img.ly editor SDK's channel view of interleaved PCM (not served by any registry).
package audio;

/**
 * One channel of an interleaved sample array: the samples of frame i are at
 * {@code i * channelCount + channel}.
 */
public final class ChannelView {
  public short[] samples;
  public int channel;
  public int channelCount;
  public int frameCount;
  /** Room for the channel's samples as floats, one per frame. */
  public float[] floatSamples;
}
