// Stand-in for the img.ly editor SDK's LazyHolder (not served by any registry): the slot of its value.
package ly.img.android.pesdk.utils;

/**
 * The value a {@link LazyHolder} made last, or null before the first read and after dispose. Java
 * reads it as a field to look at the value without making one.
 */
public abstract class LazyHolderSlot<T> {
  public volatile T value;
}
