/*
 * A singleton policy that accepts a size only when both of its dimensions are either over 100
 * pixels or not pixel-based. Capacity comes from counting the entries in a directory held by
 * ListCallbacks. The counter, timestamp, directory and cached verdict are static fields shared
 * under ListCallbacks.lock, so concurrent callers see one consistent count.
 */
package app.imageloader;

import android.os.SystemClock;

import app.disk.DiskLimiter;
import coil.size.Dimension;
import coil.size.Size;

public final class DiskSpacePolicy implements CachePolicy {
    public static final DiskSpacePolicy instance = new DiskSpacePolicy();
    public static DiskLimiter diskLimiter;

    @Override
    public boolean isAllowed(Size s) {
        Dimension source = s.getWidth();
        // A dimension that is not in pixels counts as large. For example, 200 by 50 fails on its
        // height, while 200 by an undefined height passes.
        if (!(source instanceof Dimension.Pixels) || ((Dimension.Pixels) source).px > 100) {
            Dimension target = s.getHeight();
            if (!(target instanceof Dimension.Pixels) || ((Dimension.Pixels) target).px > 100) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasCapacity() {
        boolean result;
        synchronized (ListCallbacks.lock) {
            // Re-list the directory only every 30 calls or after 30 seconds.
            if (ListCallbacks.checkCount++ >= 30 || SystemClock.uptimeMillis() > ListCallbacks.lastCheckMillis + 30000) {
                ListCallbacks.checkCount = 0;
                ListCallbacks.lastCheckMillis = SystemClock.uptimeMillis();
                String[] names = ListCallbacks.fdDirectory.list();
                // A null listing, which happens when the path is not a readable directory, counts
                // as zero entries and so reports capacity. The limit is 800 entries.
                ListCallbacks.belowLimit = (names == null ? new String[0] : names).length < 800;
            }
            result = ListCallbacks.belowLimit;
        }
        return result;
    }
}
