/*
 * Keeps a playback position that advances with System.nanoTime while running and stays fixed while
 * stopped, optionally wrapped or clamped to a range. A fair read-write lock guards all fields.
 * getCurrentPosition reads under the read lock. Each setter first releases the calling thread's
 * read holds, because ReentrantReadWriteLock cannot upgrade a read hold to a write lock and would
 * block; it then takes the write lock.
 */
package ly.img.android.pesdk.utils;

import kotlin.ranges.RangesKt;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class PlaybackClock {
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);
    public long position;
    public boolean running;
    public long offsetNanos;
    public long startNanos;
    public long rangeStart;
    public long rangeLength;

    /**
     * While running, the result is the nanoseconds elapsed since resumeClock plus its offset,
     * wrapped by rangeLength and shifted by rangeStart: rangeStart 1000, rangeLength 500, offset 0
     * and 700 elapsed give 700 % 500 + 1000 = 1200. While stopped, position is clamped into
     * rangeStart..rangeStart+rangeLength, or only raised to rangeStart when rangeLength is zero or
     * negative.
     */
    public final long getCurrentPosition() {
        ReentrantReadWriteLock.ReadLock read = lock.readLock();
        read.lock();
        try {
            long ns = System.nanoTime();

            long currentPosition;
            if (running) {
                currentPosition = (rangeLength > 0)
                        ? (ns - startNanos + offsetNanos) % rangeLength + rangeStart
                        : (ns - startNanos + offsetNanos) + rangeStart;
            } else {
                if (rangeLength > 0) {
                    currentPosition = RangesKt.coerceIn(position, rangeStart, rangeStart + rangeLength);
                } else {
                    currentPosition = Math.max(position, rangeStart);
                }
            }
            return currentPosition;
        } finally {
            read.unlock();
        }
    }

    /**
     * Stops the clock, so later reads return this position clamped to the range. Read holds are
     * taken again before the write lock is released, which the lock permits as a downgrade.
     */
    public final void setPosition(final long position) {
        ReentrantReadWriteLock rwLock = this.lock;
        ReentrantReadWriteLock.ReadLock readLock = rwLock.readLock();
        // Read holds of this thread are released so the write lock can be taken, and restored afterwards.
        final int readCount = rwLock.getWriteHoldCount() == 0 ? rwLock.getReadHoldCount() : 0;
        for(int i = 0; i < readCount; ++i) {
           readLock.unlock();
        }

        ReentrantReadWriteLock.WriteLock write = rwLock.writeLock();
        write.lock();
        try {
            this.position = position;
            this.running  = false;
        } finally {
            for(int i = 0; i < readCount; ++i) {
                readLock.lock();
            }
            write.unlock();
        }
    }

    /**
     * An end before start gives a negative length, which turns off both wrapping and clamping to
     * the end.
     */
    public final void setRange(final long start, final long end) {
        final ReentrantReadWriteLock rwLock = this.lock;
        ReentrantReadWriteLock.ReadLock readLock = rwLock.readLock();
        final int readCount = rwLock.getWriteHoldCount() == 0 ? rwLock.getReadHoldCount() : 0;
        for(int i = 0; i < readCount; ++i) {
            readLock.unlock();
        }

        ReentrantReadWriteLock.WriteLock write = rwLock.writeLock();
        write.lock();
        try {
            this.rangeStart  = start;
            this.rangeLength = end - start;
        } finally {
            for(int i = 0; i < readCount; ++i) {
                readLock.lock();
            }
            write.unlock();
        }
    }

    public final void resumeClock(final long ptsOff) {
        // The time is taken before waiting for the lock, so any wait counts as elapsed.
        long ptsNs = System.nanoTime();
        final ReentrantReadWriteLock rwLock = this.lock;
        ReentrantReadWriteLock.ReadLock readLock = rwLock.readLock();
        final int readCount = rwLock.getWriteHoldCount() == 0 ? rwLock.getReadHoldCount() : 0;
        for (int i = 0; i < readCount; ++i) {
            readLock.unlock();
        }

        ReentrantReadWriteLock.WriteLock write = rwLock.writeLock();
        write.lock();
        try {
            this.startNanos = ptsNs;
            this.offsetNanos = ptsOff;
            this.running = true;
        } finally {

            for(int i = 0; i < readCount; ++i) {
                readLock.lock();
            }
            write.unlock();
        }
    }

    /**
     * Records point as the stopped position and restarts the clock with point as the offset.
     * resumeClock takes the write lock again reentrantly, and because a write hold exists it
     * releases no read holds.
     */
    public final void restartAt(final long point) {
        final ReentrantReadWriteLock rwLock = this.lock;
        ReentrantReadWriteLock.ReadLock readLock = rwLock.readLock();
        final int readCount = rwLock.getWriteHoldCount() == 0 ? rwLock.getReadHoldCount() : 0;

        for (int i = 0; i < readCount; ++i) {
            readLock.unlock();
        }

        ReentrantReadWriteLock.WriteLock write = rwLock.writeLock();
        write.lock();
        try {
            this.position = point;
            resumeClock(point);
        } finally {
            for (int i = 0; i < readCount; ++i) {
                readLock.lock();
            }
            write.unlock();
        }
    }
}
