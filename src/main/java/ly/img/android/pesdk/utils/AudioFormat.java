/*
 * Describes a PCM stream by its sample rate and channel count, and compares and hashes on those
 * two values alone. The constructor builds a per-channel scratch array of zeros and a
 * ShortArrayFunctionFactory over that same array. maxFrames is the only mutable field and is left
 * for callers to update.
 */
package ly.img.android.pesdk.utils;

import app.shortarray.ShortArrayFunctionFactory;

public final class AudioFormat {
    public final int sampleRate;
    public final int channelCount;
    public final short[] silence;
    public final ShortArrayFunctionFactory silenceBuffer;
    public int maxFrames;

    /**
     * A negative channelCount throws NegativeArraySizeException when the scratch array is
     * allocated.
     */
    public AudioFormat(final int sampleRate, final int channelCount) {
        super();
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;

        final int b = 0;
        final int e = channelCount - 1;
        final short[] buffer = new short[channelCount];

        for (int i = b; i <= e; ++i) {
            final int x = i - b;
            short zero = 0;
            buffer[x] = zero;
        }

        this.silence = buffer;
        this.silenceBuffer = new ShortArrayFunctionFactory(this.silence, this.channelCount);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AudioFormat)) {
            return false;
        } else {
            AudioFormat otherFormat = (AudioFormat) other;
            if (this.sampleRate != otherFormat.sampleRate) {
                return false;
            } else {
                return this.channelCount == otherFormat.channelCount;
            }
        }
    }

    /**
     * Mixes the same two values that equals compares, so 44100 Hz stereo gives 44100 * 31 + 2 =
     * 1367102; maxFrames is ignored.
     */
    public int hashCode() {
        int result = Integer.valueOf(sampleRate).hashCode();
        result = result * 31 + Integer.valueOf(this.channelCount).hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Format(sampleRate=" + this.sampleRate + ", channelCount=" + this.channelCount + ')';
    }
}
