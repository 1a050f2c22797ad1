// Stand-in for the img.ly editor SDK's NativeAudioDecoder (not served by any registry).
package ly.img.android.pesdk.backend.decoder.audio;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import authorization.SdkContext;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import ly.img.android.pesdk.backend.decoder.AudioSource;

/**
 * Decodes the first audio track of a source to 16-bit PCM with the platform's MediaExtractor and
 * MediaCodec, one output buffer per pull.
 */
public class NativeAudioDecoder {
  private static final long TIMEOUT_US = 10_000L;
  /** Pulls give up after this many empty tries and report the stream as still running. */
  private static final int MAX_EMPTY_TRIES = 100;

  public final AudioSource source;
  /** Sample rate and channel count of the track; read by {@link #streamingFormat()}. */
  public FormatInfo format;

  private final MediaExtractor extractor = new MediaExtractor();
  private final MediaCodec codec;
  private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
  private boolean inputDone;

  public NativeAudioDecoder(AudioSource source) {
    this.source = source;
    try {
      extractor.setDataSource(SdkContext.getContext(), source.uri, null);
      MediaFormat trackFormat = null;
      for (int track = 0; track < extractor.getTrackCount(); track++) {
        MediaFormat candidate = extractor.getTrackFormat(track);
        String mime = candidate.getString(MediaFormat.KEY_MIME);
        if (mime != null && mime.startsWith("audio/")) {
          extractor.selectTrack(track);
          trackFormat = candidate;
          break;
        }
      }
      if (trackFormat == null) {
        throw new InvalidAudioSource();
      }
      format = new FormatInfo(trackFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE),
          trackFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
      codec = MediaCodec.createDecoderByType(trackFormat.getString(MediaFormat.KEY_MIME));
      codec.configure(trackFormat, null, null, 0);
      codec.start();
    } catch (InvalidAudioSource e) {
      extractor.release();
      throw e;
    } catch (Exception e) {
      extractor.release();
      throw new InvalidAudioSource(e);
    }
  }

  /** The format of the decoded stream: the codec's output format once it has one, else the track's. */
  public synchronized FormatInfo streamingFormat() {
    try {
      MediaFormat output = codec.getOutputFormat();
      if (output.containsKey(MediaFormat.KEY_SAMPLE_RATE) && output.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
        format = new FormatInfo(output.getInteger(MediaFormat.KEY_SAMPLE_RATE),
            output.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
      }
    } catch (IllegalStateException ignored) {
      // the codec has no output format yet
    }
    return format;
  }

  /**
   * Decodes until one buffer of PCM comes out and hands it to the callback with its
   * {@link AudioBufferInfo}.
   *
   * @return false once the stream has ended, true otherwise
   */
  public synchronized boolean pullNextShortData(Function2<Object, short[], Unit> callback) {
    for (int tries = 0; tries < MAX_EMPTY_TRIES; tries++) {
      if (!inputDone) {
        int inputIndex = codec.dequeueInputBuffer(TIMEOUT_US);
        if (inputIndex >= 0) {
          ByteBuffer input = codec.getInputBuffer(inputIndex);
          int size = input == null ? -1 : extractor.readSampleData(input, 0);
          if (size < 0) {
            codec.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            inputDone = true;
          } else {
            codec.queueInputBuffer(inputIndex, 0, size, extractor.getSampleTime(), 0);
            extractor.advance();
          }
        }
      }

      int outputIndex = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
      if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
        streamingFormat();
      } else if (outputIndex >= 0) {
        boolean ended = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        short[] samples = null;
        if (bufferInfo.size > 0) {
          ByteBuffer output = codec.getOutputBuffer(outputIndex);
          if (output != null) {
            output.position(bufferInfo.offset);
            output.limit(bufferInfo.offset + bufferInfo.size);
            ShortBuffer shorts = output.order(ByteOrder.nativeOrder()).asShortBuffer();
            samples = new short[shorts.remaining()];
            shorts.get(samples);
          }
        }
        long presentationTimeUs = bufferInfo.presentationTimeUs;
        codec.releaseOutputBuffer(outputIndex, false);
        if (samples != null && samples.length > 0) {
          FormatInfo current = format;
          long first = Math.round(presentationTimeUs * current.sampleRate / 1_000_000.0);
          callback.invoke(new AudioBufferInfo(first, first + samples.length / current.channelCount,
              current.sampleRate, current.channelCount), samples);
          return true;
        }
        if (ended) {
          return false;
        }
      }
    }
    return true;
  }

  /** Moves the read position to the sync sample at or before the time, in microseconds. */
  public synchronized void seekTo(long timeInUs) {
    extractor.seekTo(timeInUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
    codec.flush();
    inputDone = false;
  }

  public synchronized void release() {
    try {
      codec.stop();
    } catch (IllegalStateException ignored) {
      // already stopped
    }
    codec.release();
    extractor.release();
  }

  /** Sample rate and channel count of a stream. */
  public static final class FormatInfo {
    public final int sampleRate;
    public final int channelCount;

    public FormatInfo(int sampleRate, int channelCount) {
      this.sampleRate = sampleRate;
      this.channelCount = channelCount;
    }
  }

  /** Where a decoded buffer lies in the stream, in frames of its own sample rate (last is exclusive). */
  public static final class AudioBufferInfo {
    public final long firstSampleIndex;
    public final long lastSampleIndex;
    public final int sampleRate;
    public final int channelCount;

    public AudioBufferInfo(long firstSampleIndex, long lastSampleIndex, int sampleRate, int channelCount) {
      this.firstSampleIndex = firstSampleIndex;
      this.lastSampleIndex = lastSampleIndex;
      this.sampleRate = sampleRate;
      this.channelCount = channelCount;
    }
  }

  /** The source has no audio track the platform can decode. */
  public static class InvalidAudioSource extends RuntimeException {
    public InvalidAudioSource() {
      super("No decodable audio track");
    }

    public InvalidAudioSource(Throwable cause) {
      super("No decodable audio track", cause);
    }
  }
}
