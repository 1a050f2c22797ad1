package app.bitstream;

/**
 * Encoder state, representing an encoding in progress.
 * <p>
 * This class is immutable.
 */
public final class EncodingState {
    public static final EncodingState INITIAL = new EncodingState(Segment.EMPTY_SEGMENT, 0, 0, 0);
    public final int bits;
    public final int bytes;
    public final int mode;
    public final Segment segment;

    public EncodingState(Segment segment, int mode, int bytes, int bits) {
        this.segment = segment;
        this.mode = mode;
        this.bytes = bytes;
        this.bits = bits;
    }

    /**
     * Returns a new state with one more byte in the current byte run.
     * Outputs a transition code first if necessary.
     */
    public final EncodingState advance(int position) {
        Segment segment = this.segment;
        int mode = this.mode;
        int bits = this.bits;
        if (mode == 4 || mode == 2) {
            int transitionCode = EncodingTables.TRANSITION_COSTS[mode][0];
            int length = transitionCode >> 16;
            segment = new ConstantSegment(segment, 0xffff & transitionCode, length);
            bits += length;
            mode = 0;
        }
        int bytes = this.bytes;
        int newBits = bits + 8;
        if (bytes == 0 || bytes == 31) {
            newBits += 10;
        } else if (bytes == 62) {
            newBits += 1;
        }
        EncodingState encodingState = new EncodingState(segment, mode, bytes + 1, newBits);
        int newBytes = encodingState.bytes;
        return newBytes == 2078 ? encodingState.closeRun(position + 1) : encodingState;
    }

    /**
     * Returns a new state with the current run of bytes closed;
     * added bytes will go into a new run.
     */
    public final EncodingState closeRun(int position) {
        int runLength = this.bytes;
        if (runLength == 0) {
            return this;
        }
        Segment segment = this.segment;
        return new EncodingState(new ByteRunSegment(segment, position - runLength, runLength), this.mode, 0, this.bits);
    }

    /**
     * Returns whether this state has a better encoding than a
     * given other one for the last few bytes.
     */
    public final boolean isCheaperThan(EncodingState other) {
        int transitionCost = EncodingTables.TRANSITION_COSTS[this.mode][other.mode] >> 16;
        int newBits = this.bits + transitionCost;
        int otherBytes = other.bytes;
        return (otherBytes <= 0 || !(this.bytes == 0 || this.bytes > otherBytes)) ? newBits <= other.bits : newBits + 10 <= other.bits;
    }

    /**
     * Returns the state after switching mode, emitting any
     * necessary code.
     */
    public final EncodingState switchMode(int newMode, int character) {
        int bits = this.bits;
        Segment segment = this.segment;
        int mode = this.mode;
        int bitLength;
        if (newMode != mode) {
            int transitionCost = EncodingTables.TRANSITION_COSTS[mode][newMode];
            int length = transitionCost >> 16;
            segment = new ConstantSegment(segment, transitionCost & 0xffff, length);
            bits += length;
        }
        if (newMode == 2) {
            bitLength = 4;
        } else {
            bitLength = 5;
        }
        return new EncodingState(new ConstantSegment(segment, character, bitLength), newMode, 0, bits + bitLength);
    }

    /**
     * Returns the state after a one-off shift into the given mode
     * followed by a five-bit value; the current mode stays.
     */
    public final EncodingState addDeltaMode(int shiftMode, int value) {
        int bitLength;
        int bits = this.bits;
        int mode = this.mode;
        if (mode == 2) {
            bitLength = 4;
        } else {
            bitLength = 5;
        }
        int newBits = bits + bitLength + 5;
        Segment segment = this.segment;
        ConstantSegment constantSegment = new ConstantSegment(segment,
                EncodingTables.MODE_CODES[mode][shiftMode], bitLength
        );
        return new EncodingState(new ConstantSegment(constantSegment, value, 5), mode, 0, newBits);
    }

    public String toString() {
        return String.format("%s bits=%d bytes=%d", EncodingTables.MODE_NAMES[this.mode], this.bits, this.bytes);
    }
}
