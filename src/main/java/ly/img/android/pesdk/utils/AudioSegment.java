/*
 * Wraps one block of interleaved 16-bit samples that starts at a given frame index. It precomputes
 * the block's frame span and one ChannelView per channel over the shared array.
 */
package ly.img.android.pesdk.utils;

import audio.ChannelView;
import kotlin.ranges.LongRange;

public final class AudioSegment {
    public final int channels;
    public final int frameCount;
    public final short[] samples;
    public final long start;
    public final long end;
    public final LongRange range;
    public final ChannelView[] channelSamples;

    public AudioSegment(final short[] buffer, final long start, final int channels) {
        super();

        this.samples = buffer;
        this.channels = channels;
        // channels must be positive, since zero throws ArithmeticException; samples of a trailing
        // incomplete frame are left out of frameCount.
        this.frameCount = this.samples.length / this.channels;
        this.start = start;
        // end is one past the last frame, and the inclusive range includes it: 1024 stereo samples
        // at start 1000 give 512 frames and the range 1000..1512.
        this.end = this.samples.length / this.channels + this.start;
        this.range = new LongRange(this.start, this.end);
        final ChannelView[] views = new ChannelView[this.channels];

        for (int index = 0, last = views.length - 1; index <= last; ++index) {

            final short[] source = this.samples;

            final int stride = this.channels;
            final float[] floats = new float[this.frameCount];

            final ChannelView view = new ChannelView();
            view.samples = source;
            view.channel = index;
            view.channelCount = stride;
            view.floatSamples = floats;
            view.frameCount = source.length / stride;
            views[index] = view;
        }

        this.channelSamples = views;
    }
}
