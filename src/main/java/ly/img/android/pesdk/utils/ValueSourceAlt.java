package ly.img.android.pesdk.utils;

/**
 * Empty abstract class with no members, so only subclasses can be instantiated.
 */
public abstract class ValueSourceAlt {
}
