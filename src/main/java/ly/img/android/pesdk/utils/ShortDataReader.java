/*
 * Reads shorts into a buffer from a position; instances are releasable.
 */
package ly.img.android.pesdk.utils;

import ly.img.pool.Releasable;

public interface ShortDataReader
  extends Releasable {

  long readData(short[] buffer, long position, int offset, int length);
}
