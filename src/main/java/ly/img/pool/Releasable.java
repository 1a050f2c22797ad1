/*
 * A Closeable resource that also offers release as an explicit call.
 */
package ly.img.pool;

import java.io.Closeable;

public interface Releasable extends Closeable {
    void release();
}
