/*
 * Immutable pair of an int data value and a buffer length that is compared, hashed and printed by
 * both fields. UserControlMessage uses -1 as the buffer length when none is sent.
 */
package app.rtmp;

public final class RtmpEvent {
    public final int data;
    public final int bufferLength;

    public RtmpEvent(int data, int bufferLength) {
        this.data = data;
        this.bufferLength = bufferLength;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RtmpEvent)) {
            return false;
        }
        RtmpEvent event = (RtmpEvent) other;
        return this.data == event.data && this.bufferLength == event.bufferLength;
    }

    @Override
    public final int hashCode() {
        // For data 2 and bufferLength 3 this gives 2*31+3 = 65.
        return (Integer.hashCode(this.data) * 31) + Integer.hashCode(this.bufferLength);
    }

    @Override
    public final String toString() {
        return "Event(data=" + this.data + ", bufferLength=" + this.bufferLength + ')';
    }
}
