/*
 * A final subclass of WeakCallSet that adds no members of its own.
 */
package ly.img.android.pesdk.utils;

public final class DefaultGlSupervisor extends WeakCallSet {
}
