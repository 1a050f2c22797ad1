/*
 * Contract with two checks: whether a given image Size qualifies, and whether capacity is
 * currently available.
 */
package app.imageloader;

import coil.size.Size;

public interface CachePolicy {

    boolean isAllowed(Size s);

    boolean hasCapacity();
}
