/*
 * Buffers decoded 16-bit PCM as segments keyed by their first source frame and serves them at any
 * requested sample rate. addBuffer updates the format and stores each segment. get16BitSamples
 * maps every output frame to a fractional source frame and interpolates it from the covering
 * segment, writing zeros for gaps and past endPosition; it then drops segments left more than
 * three seconds behind. The segment found for one frame is kept through reference, so the next
 * frame can skip the map lookup.
 */
package ly.img.android.pesdk.utils;

import android.util.Log;

import audio.ChannelView;
import app.live.functions.OneArgFunction;
import references.ReferenceState;
import kotlin.math.MathKt;
import kotlin.ranges.LongRange;
import kotlin.ranges.RangesKt;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

public final class PcmCache {
    public final TreeMap<Long, AudioSegment> buffers;
    public final FinalizeReference reference;

    public PcmCache(final String name) {
        super();

        this.name = name;
        this.buffers = new TreeMap<Long, AudioSegment>();
        this.reference = new FinalizeReference();
    }

    public final long getStartPosition() {
        final TreeMap<Long, AudioSegment> map = this.buffers;

        return map.isEmpty() ? -1L : map.firstKey();
    }

    public final long getEndPosition() {
        AudioSegment lastSegment = null;
        final TreeMap<Long, AudioSegment> map = this.buffers;

        if (!map.isEmpty()) {
            final Map.Entry<Long, AudioSegment> entry = map.lastEntry();

            lastSegment = entry != null ? entry.getValue() : null;
        }

        // Gives one past the last frame of the highest segment, so start 1000 with 512 frames
        // gives 1512; the result is -1 when empty.
        return lastSegment != null ? lastSegment.end : -1L;
    }

    /**
     * Source sample position after which missing data pads the output with silence; ignored when -1 or less.
     */
    private long endPosition = -1L;
    public final String name;
    public AudioFormat format;

    /** Sets the sample position after which missing data pads the output with silence. */
    public final void setEndPosition(final long endPosition) {
        this.endPosition = endPosition;
    }

    /**
     * Adds a set of samples to the current set of samples.
     *
     * @param buffer      interleaved 16-bit PCM data
     * @param sampleIndex index of the first frame in the buffer
     * @param sampleRate  sample rate of the data
     * @param channels    number of interleaved channels
     */
    public final void addBuffer(final short[] buffer, final long sampleIndex,
                                final int sampleRate, final int channels) {
        // A change of rate or channel count replaces format, and the new format's maxFrames starts
        // again at 0.
        if ((this.format == null
                || this.format.sampleRate != sampleRate)
                || this.format.channelCount != channels) {

            this.format = new AudioFormat(sampleRate, channels);
        }

        final AudioFormat currentFormat = this.format;
        if (currentFormat != null) {
            // Tracks the largest frame count per buffer under this format; 2048 stereo samples
            // count as 1024.
            currentFormat.maxFrames = Math.max(currentFormat.maxFrames, buffer.length / channels);
        }

        this.getEndPosition();
        // Every segment starting after sampleIndex is removed first, so adding data at an earlier
        // frame discards all buffered data beyond it.
        for (Map.Entry<Long, AudioSegment> higher = this.buffers.higherEntry(
                sampleIndex); higher != null; higher = this.buffers.higherEntry(sampleIndex)) {
            this.buffers.remove(higher.getKey());
        }

        // The segment keeps the caller's array rather than a copy, so that array must not be
        // refilled while it is buffered.
        final AudioSegment segment = new AudioSegment(buffer, sampleIndex, channels);
        final Map.Entry<Long, AudioSegment> segmentUpper;
        final AudioSegment existing;

        // After that removal, the ceiling entry can only be one whose key equals sampleIndex.
        if ((segmentUpper = this.buffers.ceilingEntry(sampleIndex)) != null) {
            existing = segmentUpper.getValue();
        } else {
            existing = null;
        }

        // The new segment is stored only when no segment starts at the same frame; otherwise the
        // older one stays, and the new one is logged and dropped.
        if (this.buffers.get(sampleIndex) == null
                && (existing == null || existing.end < sampleIndex)) {

            this.buffers.put(sampleIndex, segment);
        } else {
            Log.e("Audio", "Buffer overlap " + existing + " with " + segment);
        }
    }

    /**
     * Reads samples converted to the requested sample rate and writes them interleaved into the buffer.
     *
     * @param buffer      output buffer for interleaved 16-bit samples
     * @param sampleIndex frame index, at the requested rate, to start reading from
     * @param sampleRate  sample rate of the output
     * @param channels    number of interleaved output channels
     * @return the frame index following the requested frames
     */
    public final long get16BitSamples(final short[] buffer, final long sampleIndex,
                                      final int sampleRate, final int channels) {
        final AudioFormat format = this.format;
        if (format == null) {
            throw new RuntimeException("You need to fill with data first");
        }

        int notReady;
        // Gives source frames per output frame: 44100 Hz data read at 48000 Hz gives 0.91875, so
        // output frame 100 maps to source position 91.875.
        final double prec = format.sampleRate / (double) sampleRate;
        // Frames requested; shorts beyond the last whole frame are not written.
        final int n = buffer.length / channels;

        int updated;
        // notReady walks the output frames, and updated counts the frames written as gap silence.
        for (notReady = 0, updated = notReady; notReady < n; ++notReady) {
            final double tmpSample = (notReady + sampleIndex) * prec;
            final long sourceIndex = MathKt.roundToLong(tmpSample);

            boolean inRange = false;
            final FinalizeReference reference = this.reference;
            final ReferenceState state = reference.state;
            final Object userData = reference.userData;
            // Checks whether the segment cached in reference covers the rounded source frame (92
            // in the example); a frame equal to end counts as covered.
            if (userData != null) {
                final LongRange range = ((AudioSegment) userData).range;
                final long first = range.getFirst();
                inRange = sourceIndex <= range.getLast() && first <= sourceIndex;
            }

            state.valid = inRange;
            final FinalizeReference holder = (FinalizeReference) state.holder;
            Object current = holder.userData;
            final short[] channelsValue = format.silence;

            resample:
            {
                lookup:
                {
                    // A null or out-of-range cached segment is handed to finalizeCallback before a
                    // fresh lookup.
                    if (current == null || !inRange) {
                        if (current != null) {
                            holder.finalizeCallback.invoke(current);
                        }

                        final Long key = sourceIndex;
                        // floorEntry gives the last segment starting at or before sourceIndex.
                        // With segments at 0..1024 and from 2048, source frame 1500 finds the
                        // first one, fails the range check and falls through as a gap.
                        final Map.Entry<Long, AudioSegment> floorEntry = this.buffers.floorEntry(key);
                        final AudioSegment audioSegment = floorEntry != null ? floorEntry.getValue() : null;
                        if (audioSegment != null) {
                            final LongRange range = audioSegment.range;
                            final long first = range.getFirst();

                            // Range check
                            if (sourceIndex <= range.getLast() && first <= sourceIndex) {
                                current = audioSegment;
                            } else {
                                current = null;
                            }

                            // The found segment is saved in the holder's userData for the
                            // following frames.
                            if (current != null) {
                                ((FinalizeReference) state.holder).userData = current;
                                break lookup;
                            }
                        }

                        Arrays.fill(channelsValue, (short) 0);
                        final long limit = this.endPosition;
                        // Applies only when endPosition is set and the unrounded source position
                        // lies past it; these frames are not counted as missing, and the break
                        // leaves the frame loop.
                        if (limit > -1L && tmpSample > (double) limit) {
                            // Past the end of the stream: the rest of the output becomes silence.
                            final int n2 = notReady * channels;

                            final int bufLength = buffer.length - n2;
                            if (bufLength > 0) {
                                buffer[n2] = 0;
                            }

                            // Spreads zeros by doubling copies from the first zeroed slot: 10
                            // remaining shorts take copies of 1, 2, 4 and 2 shorts.
                            int i = 1;
                            while (i < bufLength) {
                                System.arraycopy(buffer, n2, buffer, n2 + i, Math.min(bufLength - i, i));
                                i += i;
                            }

                            break;
                        }

                        // A gap before endPosition counts as missing and still emits the zeroed
                        // frame.
                        ++updated;
                        break resample;
                    }
                }

                final AudioSegment segment = (AudioSegment) current;

                // Position inside the segment, clamped to its frames.
                final double index = RangesKt.coerceIn(tmpSample - segment.start, 0.0, segment.frameCount - 1.0);

                // Loops over the format's channel count, so segment.channelSamples needs at least
                // that many entries.
                final int length = channelsValue.length;
                for (int channel = 0; channel < length; ++channel) {
                    final ChannelView view = segment.channelSamples[channel];
                    final float position = (float) index;
                    int frameCount = view.frameCount;
                    final Object samples = view.samples;
                    short value;
                    // A segment of one frame or none gives every channel the array's first sample,
                    // or 0 when the array is empty.
                    if (frameCount < 2) {
                        final short[] data = (short[]) samples;
                        final Short firstSample = data.length == 0 ? null : data[0];
                        value = firstSample != null ? firstSample : (short) 0;
                    } else if (position <= 0.0F) {
                        value = ((short[]) samples)[view.channel];
                    } else {
                        frameCount--;
                        // At or past the last frame, uses the last frame's sample; frameCount now
                        // holds that frame's index.
                        if (position >= frameCount) {
                            final short[] data = (short[]) samples;
                            value = data[frameCount * view.channelCount + view.channel];
                        } else {
                            int lower = (int) position;
                            final float lowerPosition = lower;
                            if (position == lowerPosition) {
                                final short[] data = (short[]) samples;
                                value = data[lower * view.channelCount + view.channel];
                            } else {
                                // Linear interpolation between the two neighbouring frames.
                                final float fraction = position - lowerPosition;
                                final short[] data = (short[]) samples;
                                final int stride = view.channelCount;
                                final float lowerValue = data[lower * stride + view.channel];
                                lower++;
                                // Position 2.25 between samples 100 and 200 gives 200 * 0.25 +
                                // 0.75 * 100 = 125; the cast truncates toward zero.
                                value = (short) (int) (data[lower * stride + view.channel] * fraction + (1 - fraction) * lowerValue);
                            }
                        }
                    }
                    channelsValue[channel] = value;
                }
            }

            final int dest = notReady * channels;
            // Output values come through the function built in AudioFormat over the same silence
            // array filled above, called with the output channel count.
            final OneArgFunction reader = (OneArgFunction) ((OneArgFunction) format.silenceBuffer.function).invoke(channels);
            for (int channel = 0; channel < channels; ++channel) {
                buffer[dest + channel] = ((Number) reader.invoke(channel)).shortValue();
            }
        }

        // Gives the source frame of the first requested output frame, truncated, so 0.91875 * 1000
        // gives 918.
        final long startIndex = (long) (prec * sampleIndex);
        // Logs only when frames were missing; the inRange flag tells whether that frame lies
        // inside the buffered span.
        if (updated > 0) {
            final StringBuilder logInfo = new StringBuilder();
            logInfo.append("Audio ");
            logInfo.append(updated);
            logInfo.append(" of ");
            logInfo.append(n);
            logInfo.append('/');
            logInfo.append(sampleRate);
            logInfo.append(" Samples not buffered at index ");
            logInfo.append(startIndex);
            logInfo.append(", inRange: ");
            final long start = this.getStartPosition();
            logInfo.append(startIndex <= this.getEndPosition() && start <= startIndex);
            logInfo.append(' ');
            logInfo.append(this.getStartPosition());
            logInfo.append(" - ");
            logInfo.append(this.getEndPosition());
            logInfo.append("... ");
            logInfo.append(this.name);
            Log.e("get16BitSamples", logInfo.toString());
        }

        // Segments that ended more than three seconds before the read position are dropped.
        final long keepTime = startIndex - format.sampleRate * 3;

        this.getStartPosition();
        // With the example, keepTime = 918 - 3 * 44100 is negative, so near the start no segment
        // qualifies.
        long lowerBound = keepTime;
        // Walks downward from the highest key below keepTime. A removed entry leaves lowerBound in
        // place, while a segment still reaching keepTime is kept and the search continues below
        // its key.
        for (Map.Entry<Long, AudioSegment> entry = this.buffers.lowerEntry(
                keepTime); entry != null; entry = this.buffers.lowerEntry(lowerBound)) {

            final AudioSegment audioSegment = entry.getValue();
            if (audioSegment.end < keepTime) {
                this.buffers.remove(entry.getKey());
            } else {
                lowerBound = entry.getKey();
            }

        }

        // Returns the next output frame index, sampleIndex + n, even when the end-of-stream fill
        // stopped the loop early.
        return n + sampleIndex;
    }


}
