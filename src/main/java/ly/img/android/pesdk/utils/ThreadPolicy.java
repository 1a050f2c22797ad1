/*
 * An empty interface that declares no methods.
 */
package ly.img.android.pesdk.utils;

public interface ThreadPolicy {
}
