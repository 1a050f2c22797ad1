package app.bitstream;

import com.google.zxing.common.BitArray;

/**
 * One piece of an encoding, linked to the piece written before it.
 * <p>
 * This and its subclasses are immutable.
 */
public abstract class Segment {
    public static final ConstantSegment EMPTY_SEGMENT = new ConstantSegment(null, 0, 0);
    public final Segment previous;

    public Segment(Segment previous) {
        this.previous = previous;
    }

    /**
     * Append the bit sequence representing this segment onto `bits`
     */
    public abstract void write(BitArray bits, byte[] text);
}
