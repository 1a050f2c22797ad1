/*
 * Marker interface: LinkedArrayList links only elements implementing it.
 */
package ly.img.android.pesdk.utils;

public interface LinkedItem {
}
