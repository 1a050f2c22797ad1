package app.bitstream;

import com.google.zxing.common.BitArray;

/**
 * A segment representing a fixed bit pattern appended after the
 * previous part of the path.
 * <p>
 * This class is immutable.
 */
public final class ConstantSegment extends Segment {
    public final short bitCount;
    public final short value;

    public ConstantSegment(Segment previous, int value, int bitCount) {
        super(previous);
        this.value = (short) value;
        this.bitCount = (short) bitCount;
    }

    @Override
    public final void write(BitArray bits, byte[] text) {
        bits.appendBits(this.value, this.bitCount);
    }

    @Override
    public final String toString() {
        int bits = this.bitCount;
        return "<" + Integer.toBinaryString((1 << bits) | ((1 << bits) - 1 & this.value | 1 << bits)).substring(1) + ">";
    }
}
