package app.bitstream;

import com.google.zxing.common.BitArray;

/**
 * A segment that appends several consecutive bytes to the
 * string.
 * <p>
 * This class is immutable.
 */
public final class ByteRunSegment extends Segment {
    public final short start;
    public final short length;

    public ByteRunSegment(Segment previous, int start, int length) {
        super(previous);
        this.start = (short) start;
        this.length = (short) length;
    }

    @Override
    public final void write(BitArray bits, byte[] text) {
        for (int i = 0; i < this.length; i++) {
            if (i == 0 || (i == 31 && this.length <= 62)) {
                // Run header: shift code followed by the run length
                bits.appendBits(31, 5);
                int length = this.length;
                if (length > 62) {
                    bits.appendBits(length - 31, 16);
                } else if (i == 0) {
                    bits.appendBits(Math.min(length, 31), 5);
                } else {
                    bits.appendBits(length - 31, 5);
                }
            }
            bits.appendBits(text[this.start + i], 8);
        }
    }

    @Override
    public final String toString() {
        short start = this.start;
        return "<" + start + "::" + ((start + this.length) - 1) + ">";
    }
}
